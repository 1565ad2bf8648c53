package scenario;

import com.syterel.overlays.Scenarios.ScenariosBase;

import java.util.ArrayList;

/**
 * The scenario queue a reel controller steps once per frame.
 */
public class ScenarioList extends ScenariosBase {

    /** Lets every queued scenario update the shared reel state before the frame is drawn. */
    public void preInvalidate() {
        for (Object item : new ArrayList<>(items)) {
            if (item instanceof Scenario) {
                ((Scenario) item).preInvalidate();
            }
        }
    }

    /** Drops the scenarios that are done after this frame. */
    public void postInvalidate() {
        for (Object item : new ArrayList<>(items)) {
            if (item instanceof Scenario && ((Scenario) item).postInvalidate()) {
                items.remove(item);
            }
        }
    }
}
