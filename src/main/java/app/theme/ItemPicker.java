/*
 * Returns items from a list in the order given by a ShuffledCycle, which yields the indices.
 * pickItem advances the cycle, peekItem reads through previous, and select moves the cycle to the
 * slot holding a given value.
 */
package app.theme;

import app.events.ShuffledCycle;

import app.render.Disposable;

import java.util.ArrayList;

public final class ItemPicker<T> implements Disposable {
    public ArrayList<T> items;
    public ShuffledCycle selector = new ShuffledCycle();

    @Override
    public final void dispose() {
        this.selector.dispose();
        this.selector = null;
        this.items = null;
    }

    public final T peekItem() {
        if (this.items == null || this.items.size() <= 0) {
            return null;
        }
        // Uses the cycle's indices directly, so they must stay below items.size().
        return this.items.get(this.selector.previous());
    }

    public final T pickItem() {
        if (this.items == null || this.items.size() <= 0) {
            return null;
        }
        return this.items.get(this.selector.next());
    }

    /**
     * Scans the cycle for the first slot equal to value and moves position there. The position is
     * unchanged when value is absent.
     */
    public final void select(int value) {
        ShuffledCycle shuffledCycle = this.selector;
        int i = 0;
        while (true) {
            if (i >= shuffledCycle.items.size()) {
                break;
            } else if (shuffledCycle.items.get(i).intValue() == value) {
                shuffledCycle.position = i;
                break;
            } else {
                i++;
            }
        }
    }
}
