/*
 * Holds a time in milliseconds with an index and a count.
 */
package app.events;

public final class TimeStamp {
	public long timeMillis;
	public int index;
	public int count;
}
