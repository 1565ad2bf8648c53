package app.deck.state;

import android.os.SystemClock;

import java.util.Objects;

/**
 * Smooths a deck button's drawn state: every state, once shown, stays shown for at least
 * MIN_VISIBLE_MS, so a quick tap still shows the pressed image and fast flips do not flicker.
 * The state to draw is current while active, otherwise previous.
 */
public class StateHolder<T> {
    public static final long MIN_VISIBLE_MS = 120L;

    public T current;
    public T previous;
    public boolean active;
    /** When the state drawn now started being drawn (uptime ms). */
    private long shownSince;

    /** Feeds the latest state; call once per frame before reading active, current and previous. */
    public void update(T value) {
        long now = SystemClock.uptimeMillis();
        if (current == null) {
            previous = current = value;
            active = true;
            shownSince = now;
            return;
        }
        if (!Objects.equals(value, current)) {
            if (active) {
                previous = current;
            }
            current = value;
            active = Objects.equals(previous, current);
        }
        if (!active && now - shownSince >= MIN_VISIBLE_MS) {
            active = true;
            shownSince = now;
        }
    }

    /** Shows a state at once, without the minimum time of the one shown before. */
    public void setState(T value) {
        T shown = active ? current : previous;
        previous = shown != null ? shown : value;
        current = value;
        active = true;
        shownSince = SystemClock.uptimeMillis();
    }
}
