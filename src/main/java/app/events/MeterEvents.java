package app.events;

import app.actions.Action;

/**
 * Links the audio engine's VisualizerProcessor to the VU meter views. active: a meter wants data;
 * fastMode: it shows a spectrum. levelListeners get the left/right levels (PointCallback),
 * playbackListeners the spectrum bands (ValuesCallback).
 */
public final class MeterEvents {
	/**
	 * Volatile so a write on one thread is seen by readers on another. No other locking guards
	 * these flags.
	 */
	public static volatile boolean fastMode;
	public static volatile boolean active;
	/**
	 * Single shared instances, created once when the class loads.
	 */
	public static final SecondaryAction playbackListeners = new SecondaryAction();
	public static final PrimaryAction levelListeners = new PrimaryAction();

	public static interface PointCallback {
		public abstract void onPoint(float first, float second);
	}

	public static interface ValuesCallback {
		public abstract void onValues(float[] values);
	}

	public static final class PrimaryAction extends Action {
		public PrimaryAction() {
			super(0);
		}
	}

	public static final class SecondaryAction extends Action {
		public SecondaryAction() {
			super(0);
		}
	}
}
