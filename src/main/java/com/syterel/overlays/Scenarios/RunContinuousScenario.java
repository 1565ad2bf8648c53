package com.syterel.overlays.Scenarios;

/**
 * Keeps reel frames coming while the reel plays; it stays queued until it is removed.
 */
public class RunContinuousScenario extends ScenariosBase.Scenario {
}
