package scenario;

import com.syterel.overlays.Scenarios.ScenariosBase;

/**
 * Holds the scenario queue of a reel, for the view that clears it on pause and resume.
 */
public class ScenarioSource {
    public ScenariosBase scenarios;
}
