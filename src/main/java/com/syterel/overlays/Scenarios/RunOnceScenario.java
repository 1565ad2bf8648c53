package com.syterel.overlays.Scenarios;

/**
 * Asks for one reel frame: dropped after the frame it was queued for.
 */
public class RunOnceScenario extends ScenariosBase.Scenario {
    @Override
    public boolean postInvalidate() {
        return true;
    }
}
