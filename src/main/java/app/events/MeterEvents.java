package app.events;

import app.actions.Action;

public final class MeterEvents {
	/**
	 * Volatile so a write on one thread is seen by readers on another. No other locking guards
	 * these flags.
	 */
	public static volatile boolean paused_;
	public static volatile boolean started;
	/**
	 * Single shared instances, created once when the class loads.
	 */
	public static final SecondaryAction secondaryAction = new SecondaryAction();
	public static final PrimaryAction primaryAction = new PrimaryAction();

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
