package app.ui;

/**
 * The swipe-up sheet opened from the player page.
 */
public class SwipeUpDialogFragment extends LyricsFragment {
}
