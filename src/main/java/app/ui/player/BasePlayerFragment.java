/*
 * Runs the shared behaviour of the player controls screen: w0 inflates the layout from
 * getLayoutId, fetches the MediaServiceController and calls bindViews, which wires every control
 * and registers this fragment with the ServiceEvents and gesture listener lists. Service callbacks
 * for state, position and track info then update the progress bar, play/pause icon, labels and
 * cover art. Clicks send string commands to the controller or save shuffle, repeat and zoom in
 * PlayerSettings. The fields songInfo, playbackState and coverKey carry the last known values, so
 * repeated updates can be skipped. x0 must undo the registrations made in bindViews.
 */
package app.ui.player;

import app.core.PrefsUtils;
import app.core.ReferenceUtils;

import app.playlist.ShareDialogFragment;
import app.playlist.AppFlags;

import listeners.PositionListener;
import listeners.Refreshable;

import app.support.AppHelper;

import app.ui.BaseSwipeUpDialog;
import app.ui.SwipeHint;
import app.ui.SwipeUpDialogFragment;

import app.base.BaseFragment;

import app.activity.BannerAdActivity;

import app.artwork.AlbumArtLoader;
import app.artwork2.CachingArtworkTask;
import app.bitmapcache.ArtworkSize;
import graphics.BitmapRecycler;
import app.theme.ThemeDrawables;

import app.widgets.PlaybackBar;

import app.media.MediaUtils;
import app.reel.PlaybackUtils;


import app.playback.NowPlaying;
import app.model.Track;
import model.ZoomLevel;

import app.share.ShareType;
import app.stats.ShareStats;

import playback.Direction;
import playback.PlayState;
import playback.PlaybackState2;

import app.player.control.MediaServiceController;

import app.broadcast.ServiceEvents;

import app.locator.ServiceLocator;

import app.logging.ErrorLogger;

import app.settings.AppPreferences;
import app.prefs.PlayerSettings;

import app.handler.ShowDelayedRunnable;
import app.tasks.DelayedAction;

import app.help.HelpDialogFragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;

import com.syterel.layouts.Layouts.GestureDetectionFrameLayout;
import com.syterel.views.Views.CoverImageView;
import com.syterel.views.Views.CustomImageButton;
import com.syterel.views.Views.SeekBars.MusicBar;
import com.syterel.vinylage.App;
import com.syterel.vinylage.R;

import java.util.ArrayList;
import java.util.Arrays;

// Base class for the player controls screens.
public abstract class BasePlayerFragment extends BaseFragment implements
		PlayerScreen,
		Refreshable,
		View.OnClickListener,
		View.OnTouchListener,
		PositionListener,
		ServiceEvents.StateListener,
		ServiceEvents.PositionListener,
		ServiceEvents.TrackInfoListener,
		GestureDetectionFrameLayout.GestureListener {

	/**
	 * Set in w0; every view lookup in bindViews and updateOptionalViewVisibility searches this
	 * tree, so it must be assigned before those run.
	 */
	public View rootView;
	/**
	 * Looked up from ServiceLocator in w0; onClick and onPlaying send it string commands such as
	 * PLAY, PAUSE, NEXT, PREV and GET_POSITION.
	 */
	public MediaServiceController playbackController;
	public GestureDetectionFrameLayout gestureLayout;
	/**
	 * Used through its PlaybackBar type by the state handlers to start, stop and position
	 * playback; x0 disposes it.
	 */
	public MusicBar progressBar;
	public ImageView coverView;
	public Button playPauseButton;
	public Button nextButton;
	public Button previousButton;
	public Button visualizerButton;
	public ToggleButton shuffleToggle;
	public ToggleButton repeatToggle;
	public TextView titleView;
	public TextView artistView;
	public TextView albumView;
	public CustomImageButton zoomButton;
	/**
	 * Shown and sized by the cover's size listener in bindViews, and hidden when the cover has a
	 * zero dimension.
	 */
	public ImageView reflectionView;
	/**
	 * Its visibility is recomputed by onStateChanged on every state change.
	 */
	public ViewGroup swipeHintContainer;

	/**
	 * Last skip direction chosen by the next or previous button; starts as forward.
	 */
	public Direction seekDirection = Direction.Forward;
	/**
	 * Current track; setSongInfo compares ids against it to skip repeats, and showSwipeUpDialog
	 * needs it to be non-null.
	 */
	public Track songInfo;
	/**
	 * Trimmed album name of the cover on screen, or empty when the default icon is shown;
	 * updateCover compares against it before reloading artwork.
	 */
	public String coverKey = "";
	/**
	 * Non-null once a swipe-up dialog has been opened, which stops showSwipeUpDialog from opening
	 * another.
	 */
	public SwipeUpDialogFragment swipeUpDialog = null;
	/**
	 * Last state from the service; w0 resets it to NotAssigned, and onClick reads it to choose
	 * between PLAY and PAUSE.
	 */
	public PlaybackState2 playbackState;

	@Override
	public final PlaybackState2 getPlaybackState() {
		return playbackState;
	}

	@Override
	public final Track getSongInfo() {
		return songInfo;
	}

	@Override
	public final void onPosition(final int newPosInMS) {
		// Positions arrive in milliseconds and go to setPosition, which moves the progress bar.
		setPosition(newPosInMS);
	}

	@Override
	public void C0() {
		P = true;
		try {
			// The delayed show is posted 300 ms later only when AppFlags.delayedShowPending is
			// set; any failure is logged, not thrown.
			if (AppFlags.delayedShowPending) {
				new Handler().postDelayed(
						new ShowDelayedRunnable(2, this), 300);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final void showSwipeUpDialog() {
		try {
			// A dialog opens only when swipe-up is enabled, none has been opened yet and a track
			// is known; the track's path and URI go in as arguments.
			if (PlayerSettings.isSwipeUpEnabled()
					&& swipeUpDialog == null
					&& songInfo != null) {
				SwipeUpDialogFragment df = new SwipeUpDialogFragment();
				df.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogAlternativeTheme);

				final Bundle args = new Bundle();
				args.putString("file_path", songInfo.path);
				args.putString("uri", songInfo.getUri().toString());
				df.setArguments(args);

				swipeUpDialog = df;
				// The dismiss listener goes on the shared static list before the dialog is shown,
				// holding this fragment.
				BaseSwipeUpDialog.dismissListeners.add(new DialogDismissListener(this));
				swipeUpDialog.show(
						e0(),
						BaseSwipeUpDialog.class.getSimpleName());

				// The first opening stores the accepted flag, which also stops onStateChanged from
				// showing the swipe hint again, then posts a follow-up action 500 ms later.
				if (!AppPreferences.prefs.getBoolean(
						"SwipeUpFirstNotificationAccepted",
						false)) {
					final SharedPreferences.Editor editor =
							AppPreferences.prefs.edit();
					editor.putBoolean("SwipeUpFirstNotificationAccepted", true);
					editor.apply();

					new Handler().postDelayed(
                            new DelayedAction(5, this), 500);
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final void onRestoreState(final Bundle bundle) {
		// Restoring only resyncs the shuffle and repeat toggles from PlayerSettings; the bundle is
		// not read.
		updateToggles(false);
	}

	@Override
	public View w0(
			final LayoutInflater inflater,
			final ViewGroup container,
			final Bundle savedInstanceState) {
		// Inflating through getLayoutId lets subclasses swap the layout. If a later setup step
		// throws, the error is logged and the partly bound root view is still returned.
		rootView = inflater.inflate(getLayoutId(), container, false);
		try {
			playbackController = (MediaServiceController)
					ServiceLocator.get(MediaServiceController.class);
			songInfo = null;
			coverKey = "";
			playbackState = PlaybackState2.NotAssigned;
			bindViews();
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		return rootView;
	}

	@Override
	public void F0() {
		P = true;
	}

	@Override
	public void x0() {
		try {
			// Removes each registration made in bindViews; without this the static lists would
			// keep holding this fragment after its views are gone.
			GestureDetectionFrameLayout.gestureListeners.remove(this);
			ServiceEvents.stateListeners.remove(this);
			ServiceEvents.positionListeners.remove(this);
			ServiceEvents.trackInfoListeners.remove(this);

			if (coverView != null) {
				coverView.setImageBitmap(null);
			}
			if (progressBar != null) {
				progressBar.dispose();
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
		P = true;
	}

	@Override
	public final void refreshCover() {
		try {
			// The cover only reloads if the album key differs from coverKey or coverKey is empty.
			updateCover(songInfo);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void invalidate() {
	}

	@Override
	public void onPlaying() {
		try {
			if (gestureLayout != null) {
				// Clears touchConsumed on the gesture layout whenever playing is reported.
				gestureLayout.touchConsumed = false;
			}
			// Only when the stored state is already Playing is the bar marked as playing and the
			// current position requested from the service.
			if (playbackState == PlaybackState2.Playing) {
				PlaybackBar bar = progressBar;
				if (bar != null) {
					try {
						bar.playState = PlayState.Play;
					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
				}
				playbackController.sendAction("GET_POSITION");
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onPlaybackPaused() {
		try {
			if (gestureLayout != null) {
				// Sets touchConsumed on the gesture layout, the reverse of onPlaying, then stops
				// the bar's playback.
				gestureLayout.touchConsumed = true;
			}
			final PlaybackBar bar = progressBar;
			if (bar != null) {
				try {
					bar.stopPlayback();
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onClick(final View view) {
		try {
			// Clicks from views with no matching case, such as the cover and the top overlay, fall
			// through the switch and do nothing.
			switch (view.getId()) {
				case R.id.ibZoom:
					cycleZoomLevel();
					break;
				case R.id.ibHelp:
					try {
						App.instance.getResources();
						final HelpDialogFragment df = new HelpDialogFragment();
						df.setStyle(DialogFragment.STYLE_NORMAL, PlayerSettings.getDialogTheme());
						df.dismissListener = new HelpDismissListener();
						df.show(
								e0(),
								"Help");

					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
					break;
				case R.id.ibPlay:
					// The command follows the last state the service reported, not the button's
					// look.
					if (playbackState == PlaybackState2.Playing) {
						playbackController.sendAction("PAUSE");
					} else {
						playbackController.sendAction("PLAY");
					}
					break;
				case R.id.ibNext:
					// The direction is stored before the command is sent.
					seekDirection = Direction.Forward;
					playbackController.sendAction("NEXT");
					break;
				case R.id.ibPrev:
					seekDirection = Direction.Backward;
					playbackController.sendAction("PREV");
					break;
				case R.id.ibVisualizer:
					// The visualizer opens only when the main activity grants the requested
					// feature. Visualizer and effects sit at opposite ends of the pager: normally
					// visualizer is page 0 and effects page 2, and reversed page order swaps them.
					if (ReferenceUtils.getMainActivity() != null
							&& ReferenceUtils.getMainActivity().requestFeature(71002, true)) {
						ReferenceUtils.getMainActivity().pager.showPage(
								!PlayerSettings.isPageOrderReversed() ? 0 : 2);
					}
					break;
				case R.id.ibEffects:
					if (ReferenceUtils.getMainActivity() != null) {
						ReferenceUtils.getMainActivity().pager.showPage(
								PlayerSettings.isPageOrderReversed() ? 0 : 2);
					}
					break;
				case R.id.tbRepeat: {
					// The toggle's new checked state is pushed to the service and saved in
					// PlayerSettings.
					final boolean isChecked = repeatToggle.isChecked();
					playbackController.setContinuous(isChecked);
					PlayerSettings.setRepeat(isChecked);
					repeatToggle.setChecked(isChecked);
					break;
				}
				case R.id.tbShuffle: {
					final boolean isChecked = shuffleToggle.isChecked();
					playbackController.setShuffle(isChecked);
					PlayerSettings.setShuffle(isChecked);
					shuffleToggle.setChecked(isChecked);
					break;
				}
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Returning false leaves the touch unconsumed, so the next and previous buttons still get
		// their click events.
		return false;
	}

	public void bindViews() {
		// A missing or mistyped view throws here; the error is logged and every later step is
		// skipped, including the listener registrations at the end.
		try {
			gestureLayout = (GestureDetectionFrameLayout) rootView
					.findViewById(R.id.layGestureDetection);
			progressBar = rootView.findViewById(R.id.sbSong);
			progressBar.setPositionChangeListener(this);
			coverView = rootView.findViewById(R.id.ivCover);
			coverView.setOnClickListener(this);
			reflectionView = rootView.findViewById(R.id.ivReflection);

			// The reflection follows the cover's size only when the cover is a CoverImageView and
			// a reflection view exists.
			if (coverView instanceof CoverImageView && reflectionView != null) {
				final CoverImageView coverImageView = (CoverImageView) coverView;
				coverImageView.sizeListeners.add(new CoverImageView.SizeListener() {
					@Override
					public final void onSizeChanged(final int newX, final int newY) {
						try {
							if (reflectionView != null) {
								reflectionView.setVisibility(
										(newX != 0 && newY != 0) ?
												View.VISIBLE : View.GONE);

								// Height is copied only for positive sizes, and a zero width or
								// height hides the reflection; for example, 300 by 0 hides it and
								// leaves its height unchanged.
								if (newY > 0) {
									reflectionView.getLayoutParams().height = newY;
								}
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}
				});
			}

			playPauseButton = rootView.findViewById(R.id.ibPlay);
			playPauseButton.setOnClickListener(this);
			nextButton = rootView.findViewById(R.id.ibNext);
			nextButton.setOnTouchListener(this);
			nextButton.setOnClickListener(this);
			previousButton = rootView.findViewById(R.id.ibPrev);
			previousButton.setOnTouchListener(this);
			previousButton.setOnClickListener(this);
			((Button) rootView.findViewById(R.id.ibEffects)).setOnClickListener(this);
			visualizerButton = rootView.findViewById(R.id.ibVisualizer);
			visualizerButton.setOnClickListener(this);
			shuffleToggle = rootView.findViewById(R.id.tbShuffle);
			shuffleToggle.setOnClickListener(this);
			repeatToggle = rootView.findViewById(R.id.tbRepeat);
			repeatToggle.setOnClickListener(this);
			titleView = rootView.findViewById(R.id.tvTitle);
			artistView = rootView.findViewById(R.id.tvArtist);
			albumView = rootView.findViewById(R.id.tvAlbum);
			zoomButton = rootView.findViewById(R.id.ibZoom);
			zoomButton.setOnClickListener(this);
			updateZoomIcon();

			final CustomImageButton helpButton =
					rootView.findViewById(R.id.ibHelp);
			helpButton.setOnClickListener(this);

			// Draws the play button above overlapping siblings in its parent.
			playPauseButton.bringToFront();

			final ViewGroup overlay =
					rootView.findViewById(R.id.topView);
			if (overlay != null) {
				overlay.setOnClickListener(this);
			}

			// Runs before the listener registrations, so the first-run VU setting is in place
			// before any service event arrives.
			applyFirstRunSettings();
			updateOptionalViewVisibility();

			swipeHintContainer =
					rootView.findViewById(R.id.swipeHintContainer);

			ServiceEvents.stateListeners.add(this);
			ServiceEvents.positionListeners.add(this);
			ServiceEvents.trackInfoListeners.add(this);

			GestureDetectionFrameLayout.gestureListeners.add(this);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	/**
	 * Subclasses override this to have w0 inflate a different layout.
	 */
	public int getLayoutId() {
		return R.layout.fragment_playercontrols;
	}

	public final void updateZoomIcon() {
		int iconResId;
		// Ordinal 0 selects the zoom-in icon, 1 the zoom-out icon, and any higher ordinal the
		// zoom-fit icon.
		switch (PlayerSettings.getZoomLevel().ordinal()) {
			case 0:
				iconResId = R.attr.zoom_in;
				break;
			case 1:
				iconResId = R.attr.zoom_out;
				break;
			default:
				iconResId = R.attr.zoom_fit;
		}
		zoomButton.setImageDrawable(
				BitmapRecycler.getDrawable(
						c0().getTheme(), iconResId));
	}

	public void cycleZoomLevel() {
		final int ordinal = PlayerSettings.getZoomLevel().ordinal();
		ZoomLevel newZoomLevel;
		// Advances to the next level and wraps to ordinal 0 after the last one.
		if (ordinal < ZoomLevel.values().length - 1) {
			newZoomLevel = ZoomLevel.values()[ordinal + 1];
		} else {
			newZoomLevel = ZoomLevel.values()[0];
		}
		// The new level is set in memory and marked loaded, then saved by ordinal under ZoomLevel,
		// before the icon is refreshed.
		PlayerSettings.zoomLevel = newZoomLevel;
		PlayerSettings.zoomLoaded = true;
		final SharedPreferences.Editor editor = PlayerSettings.prefs.edit();
		editor.putInt("ZoomLevel", newZoomLevel.ordinal());
		editor.apply();
		updateZoomIcon();
	}

	public final void updateCover(final Track song) {
		// The key is the trimmed album name, or empty when cover art is off or the track or its
		// album is null.
		final String newCoverKey = PlayerSettings
				.isCoverArtEnabled() && song != null && song.album != null ?
				song.album.trim() : "";
		// Work runs when the key changes or the stored key is empty, so an empty key redraws the
		// default icon on every call.
		if (!newCoverKey.equals(coverKey) || coverKey.isEmpty()) {
			if (!newCoverKey.isEmpty()) {
				// When the theme's current drawable matches this album's hash code, its bitmap is
				// reused with no loading.
				if (ThemeDrawables.isCurrent(
						song.album.hashCode())) {
					coverView.setImageBitmap(
							ThemeDrawables.current.bitmap);
				} else {
					// Any small cached bitmap is shown at once, while a task loads the large
					// artwork on the thread pool.
					Bitmap bitmap =
							AlbumArtLoader.getCachedBitmap(
									AlbumArtLoader.cacheForSize(
											ArtworkSize.Small),
									song,
									0);
					if (bitmap != null) {
						coverView.setImageBitmap(bitmap);
					}

					final CachingArtworkTask task =
							new CachingArtworkTask(
									f0(),
									coverView,
									ThemeDrawables.selectedIcon,
									ArtworkSize.Large);
					task.cacheEnabled = true;
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, song);
				}
			} else {
				// With no key, the bitmap is cleared, the default icon is set and the theme's
				// current drawable is reset.
				coverView.setImageBitmap(null);
				coverView.setImageDrawable(
						ThemeDrawables.selectedIcon);
				ThemeDrawables.setCurrent(null);
			}
			coverKey = newCoverKey;
		}
	}

	@Override
	public final void updateToggles(final boolean changed) {
		try {
			// Copies shuffle and repeat from PlayerSettings onto the toggles.
			final boolean isShuffleOn = PlayerSettings.isShuffle();
			shuffleToggle.setChecked(isShuffleOn);
			final boolean isRepeatOn = PlayerSettings.isRepeat();
			repeatToggle.setChecked(isRepeatOn);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void applyPlaybackState(final PlaybackState2 state) {
		try {
			playbackState = state;
			// Playing starts the bar and shows the playing icon; Paused or Stopped stops the bar
			// and shows the play icon. Any other state only changes the stored value.
			final boolean playing = state == PlaybackState2.Playing;
			if (playing) {
				final PlaybackBar bar = progressBar;
				if (bar != null) {
					bar.startPlayback();
				}
				setPlayPauseIcon(true, true);
			} else if (state == PlaybackState2.Paused
					|| state == PlaybackState2.Stopped) {
				final PlaybackBar bar = progressBar;
				if (bar != null) {
					bar.stopPlayback();
				}
				setPlayPauseIcon(false, false);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final void onStateChanged(final PlaybackState2 state) {
		applyPlaybackState(state);
		// A Playing state shows the banner ad only when MediaUtils.isEnabled() returns false.
		if (state == PlaybackState2.Playing) {
			try {
				final BannerAdActivity activity = ReferenceUtils.getMainActivity();
				if (activity != null) {
					try {
						if (!MediaUtils.isEnabled()) {
							activity.showBannerAd();
						}
					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
				}
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}
		try {
			// The hint shows only while playing with swipe-up enabled, more than 30 s after it was
			// last shown, before the notice has been accepted, and after at least 5 uses. A usage
			// count of 4, for example, keeps it hidden.
			SwipeHint.setVisible(
					swipeHintContainer,
					PlayerSettings.isSwipeUpEnabled() && state == PlaybackState2.Playing &&
							System.currentTimeMillis() - SwipeHint.lastShownTime > 30000 &&
							!AppPreferences.prefs.getBoolean("SwipeUpFirstNotificationAccepted", false)
							&& AppPreferences.getUsageCount() >= 5);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final void onTrackInfo(final Track song) {
		setSongInfo(song);
	}

	public void setSongInfo(final Track song) {
		try {
			// A matching id skips the update, so repeated track info does not reset the labels or
			// reload the cover. A null song throws inside the try and is only logged.
			if (songInfo == null || songInfo.id != song.id) {
				songInfo = song;
				if (titleView != null) {
					titleView.setText(song.title);
				}
				if (artistView != null) {
					artistView.setText(song.artist);
				}
				if (albumView != null) {
					albumView.setText(song.album);
				}
				if (progressBar != null) {
					// The bar's duration is set together with the labels, so later positions are
					// measured against the new track.
					progressBar.setDuration(song.duration);
				}
				updateCover(song);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public void setPosition(final int newPos) {
		try {
			final PlaybackBar bar = progressBar;
			if (bar != null) {
				bar.setPosition(newPos);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	// One-time default for the VU meters, chosen from the display.
	public final void applyFirstRunSettings() {
		// The applied flag is saved even when no activity is available or the display does not
		// qualify, so the default is decided at most once.
		if (!AppPreferences.prefs.getBoolean(
				"ShowVUMetersFirstEventApplied",
				false)) {
			Activity activity = c0();
			if (activity != null) {
				final boolean highDpi =
						ReferenceUtils.getDisplayType(
								activity.getWindowManager().getDefaultDisplay()) == 1;
				// The VU default is changed only for display type 1, a screen that is not large,
				// and MediaUtils not enabled; it becomes true when the aspect ratio exceeds the
				// threshold, and false otherwise.
				if (highDpi && !PlaybackUtils.isLargeScreen(activity)
						&& !MediaUtils.isEnabled()) {
					PlayerSettings.setShowVUMeters(
							ReferenceUtils.getAspectRatio(
									activity.getWindowManager().getDefaultDisplay()) > 1.788888888888889);
				}
			}

			PrefsUtils.putBoolean(
					AppPreferences.prefs,
					"ShowVUMetersFirstEventApplied",
					true);
		}
	}

	public final void setPlayPauseIcon(
			final boolean isPlaying,
			final boolean fromUserEvent) {
		final Drawable icon;
		// play1 is used when not playing, play3 when playing after a user event, and play2
		// otherwise.
		if (!isPlaying) {
			icon = BitmapRecycler.getDrawable(
					c0().getTheme(), R.attr.play1);
		} else {
			if (fromUserEvent) {
				icon = BitmapRecycler.getDrawable(c0().getTheme(),
						R.attr.play3);
			} else {
				icon = BitmapRecycler.getDrawable(c0().getTheme(),
						R.attr.play2);
			}
		}
		// Clearing the old background's callback detaches that drawable from this button before it
		// is replaced.
		if (playPauseButton.getBackground() != null) {
			playPauseButton.getBackground().setCallback(null);
		}
		playPauseButton.setBackground(icon);
	}

	public final void updateOptionalViewVisibility() {
		try {
			final View view = rootView.findViewById(R.id.optionalView);
			// When the layout has no optional view, nothing happens; otherwise its visibility
			// follows the setting.
			if (view != null) {
				view.setVisibility(PlayerSettings.isOptionalViewShown() ?
						View.VISIBLE : View.GONE);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	public final void shareSong() {
		try {
			// Records the share time, then offers three share types that share one helper with the
			// ShareRequest.
			ShareStats.lastShareTime = System.currentTimeMillis();
			AppHelper helper = new AppHelper(20);
			final ArrayList<ShareType> list = new ArrayList<>(
					Arrays.asList(
							ShareType.TypeA,
							ShareType.TypeB,
							ShareType.TypeC));

			final ShareDialogFragment df = new ShareDialogFragment();
			df.helper = helper;
			df.shareTypes = list;
			final NowPlaying nowPlaying =
					(NowPlaying) ServiceLocator.get(NowPlaying.class);
			// The dialog takes the NowPlaying theme only when that service is found; otherwise it
			// keeps its default style.
			if (nowPlaying != null) {
				df.setStyle(DialogFragment.STYLE_NORMAL, nowPlaying.getThemeId());
			}
			// The request carries this fragment cast to PlayerControlsFragment.
			df.shareRequest = new ShareRequest((PlayerControlsFragment) this, helper);
			df.show(e0(), "share");
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
