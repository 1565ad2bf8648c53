/*
 * Keeps cues in a list sorted by their b field and answers time queries against it, treating a cue
 * as active at time t when b <= t < d. insertCue preserves the order, getCuesAt returns active
 * cues ordered by ORDER, the two event-time methods find the nearest boundary after or before t,
 * and removeCuesBefore prunes cues whose d is below t. Each scan stops at the first cue whose b
 * exceeds t, so every query depends on the sort.
 */
package app.cue;

import app.text.StringFormatter;

import X3.H_2;
import X3.J_2;
import X3.M_2;
import X3.h_2;
import X3.p_2;
import X3.u_2;

import com.google.android.gms.internal.ads.Ba;

import java.util.ArrayList;

import app.locator.ServiceLocator;

public final class ArrayCueTimeline implements CueTimeline {
	public final ArrayList cues = new ArrayList();
	/**
	 * Built from two h_2 parts; getCuesAt applies it to the active cues before building the
	 * result.
	 */
	public static final p_2 ORDER;

	static {
		H_2 cueStartEndFunction = H_2.m;
		Ba ba = new Ba();

		cueStartEndFunction.getClass();

		h_2 one = new h_2(ba, cueStartEndFunction);

		M_2 cueStartEndSpanFunction = M_2.m;
		StringFormatter format = new StringFormatter(11);

		cueStartEndSpanFunction.getClass();

		h_2 two = new h_2(format, cueStartEndSpanFunction);

		ORDER = new p_2(one, two);
	}

	@Override
	public final boolean insertCue(Y0.d_2 cue, long timeUs) {
		long startTime = cue.b;

		// Both b and c must differ from Long.MIN_VALUE + 1, else checkArgument rejects the cue
		// before the list changes.
		ServiceLocator.checkArgument(startTime != -9223372036854775807L);
		ServiceLocator.checkArgument(cue.c != -9223372036854775807L);

		// The return value is true when timeUs lies in [b, d), that is, when the new cue is
		// already active.
		boolean isExpired = startTime <= timeUs && timeUs < cue.d;

		ArrayList cues = this.cues;

		// Scanning from the tail makes in-order appends cheap, and an equal b lands after existing
		// ones: with b values [0, 5, 5], a new b = 5 goes to index 3.
		for (int i = cues.size() - 1; i >= 0; i--) {
			if (startTime >= ((Y0.d_2) cues.get(i)).b) {
				cues.add(i + 1, cue);

				return isExpired;
			}
		}

		cues.add(0, cue);

		return isExpired;
	}

	@Override
	public final void clear() {
		cues.clear();
	}

	@Override
	public final u_2<j0.a_2> getCuesAt(long timeUs) {
		ArrayList cues = this.cues;

		if (!cues.isEmpty() && timeUs >= ((Y0.d_2) cues.get(0)).b) {
			ArrayList arrayList = new ArrayList();

			for (int i = 0; i < cues.size(); i++) {
				Y0.d_2 cue = (Y0.d_2) cues.get(i);

				if (timeUs >= cue.b && timeUs < cue.d) {
					arrayList.add(cue);
				}

				if (timeUs < cue.b) {
					break;
				}
			}

			J_2 sorted = u_2.u(ORDER, arrayList);
			u_2.a_2 builder = new u_2.a_2<>();

			for (int i = 0; i < sorted.p; i++) {
				builder.d(((Y0.d_2) sorted.get(i)).a);
			}

			return builder.f();
		} else {
			u_2.b_2 emptyBuilder = u_2.n;

			return J_2.q;
		}
	}

	@Override
	public final long getNextEventTime(long timeUs) {
		// Long.MIN_VALUE + 1 marks "none found yet"; the result is the smallest end of a started
		// cue after timeUs or the first later start. Example: cues [0,10) and [2,4) at t=3 give 4;
		// with nothing ahead the method returns Long.MIN_VALUE.
		long nextEvent = -9223372036854775807L;

		int i = 0;

		while (true) {
			ArrayList cues = this.cues;

			if (i < cues.size()) {
				long startTime = ((Y0.d_2) cues.get(i)).b;
				long endTime = ((Y0.d_2) cues.get(i)).d;

				if (timeUs < startTime) {
					nextEvent = nextEvent == -9223372036854775807L ? startTime : Math.min(nextEvent, startTime);

					break;
				}

				if (timeUs < endTime) {
					nextEvent = nextEvent == -9223372036854775807L ? endTime : Math.min(nextEvent, endTime);
				}

				i++;
				continue;
			}

			break;
		}

		return nextEvent != -9223372036854775807L ? nextEvent : Long.MIN_VALUE;
	}

	@Override
	public final long getPreviousEventTime(long timeUs) {
		ArrayList cues = this.cues;
		long max;

		// Returns the largest b or d not after timeUs; cues [0,4) and [2,8) at t=5 give 4.
		if (!cues.isEmpty() && timeUs >= ((Y0.d_2) cues.get(0)).b) {
			long startTime = ((Y0.d_2) cues.get(0)).b;
			max = startTime;

			for (int i = 0; i < cues.size(); i++) {
				startTime = ((Y0.d_2) cues.get(i)).b;
				long endTime = ((Y0.d_2) cues.get(i)).d;

				if (endTime <= timeUs) {
					max = Math.max(max, endTime);
				} else if (startTime > timeUs) {
					return max;
				} else {
					max = Math.max(max, startTime);
				}
			}

			return max;
		}

		return -9223372036854775807L;
	}

	@Override
	public final void removeCuesBefore(long timeUs) {
		int i = 0;

		while (true) {
			ArrayList cues = this.cues;

			if (i < cues.size()) {
				long startTime = ((Y0.d_2) cues.get(i)).b;

				if (timeUs > startTime && timeUs > ((Y0.d_2) cues.get(i)).d) {
					cues.remove(i);
					// Stepping i back after a removal offsets the shift of later elements so none
					// is skipped.
					i--;
				} else {
					if (timeUs < startTime) {
						return;
					}
				}
			} else {
				return;
			}

			i++;
		}
	}
}
