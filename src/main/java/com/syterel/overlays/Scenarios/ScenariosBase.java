package com.syterel.overlays.Scenarios;

import java.util.ArrayList;

/**
 * The queue of running reel scenarios. A reel frame is drawn while any scenario is queued; at most
 * one scenario of each class is kept, a new one replacing the old.
 */
public class ScenariosBase {

    /** One animation step source; a finished scenario is dropped after the frame. */
    public abstract static class Scenario {
        /** Runs before the frame is drawn and updates the shared reel state. */
        public void preInvalidate() {
        }

        /** Runs after the frame was requested; true drops the scenario from the queue. */
        public boolean postInvalidate() {
            return false;
        }
    }

    public final ArrayList<Object> items = new ArrayList<>();

    public void add(Object scenario) {
        remove(scenario.getClass());
        items.add(scenario);
    }

    public void remove(Class<?> type) {
        items.removeIf(item -> item.getClass() == type);
    }

    public boolean exists(Class<?> type) {
        return get(type) != null;
    }

    public Object get(Class<?> type) {
        for (Object item : items) {
            if (item.getClass() == type) {
                return item;
            }
        }
        return null;
    }

    public int getCount() {
        return items.size();
    }

    public void clear() {
        items.clear();
    }
}
