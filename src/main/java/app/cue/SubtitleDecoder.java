/*
 * Runs its base class's decode step with two input and two output buffers, handing each input's
 * bytes to parser and filling the output with the parsed result and timing. k does the per-buffer
 * work, h and i supply fresh buffer objects, and j wraps unexpected errors.
 */
package app.cue;

import Y0.i_2;
import Y0.j_2;
import Y0.k_2;
import Y0.l_2;
import Y0.m_2;
import Y0.n_2;
import Y0.o_2;

import com.google.android.gms.internal.ads.hT;

import java.nio.ByteBuffer;

import n0.e_2;
import n0.f_2;
import n0.g;

import app.locator.ServiceLocator;

public final class SubtitleDecoder extends g implements k_2 {
	public final o_2 parser;

	public SubtitleDecoder(o_2 parser) {
		super(new m_2[2], new n_2[2]);

		ServiceLocator.checkState(g == e.length);

		for (e_2 buffer : e) {
			buffer.l(1024);
		}

		this.parser = parser;
	}

	@Override
	public final void d(long positionUs) {
	}

	@Override
	public final e_2 h() {
		return new m_2();
	}

	@Override
	public final f_2 i() {
		return new i_2(this);
	}

	@Override
	public final hT j(Throwable error) {
		return new l_2("Unexpected decode error", error);
	}

	@Override
	public final hT k(e_2 source, f_2 object, boolean reset) {
		m_2 inputBuffer = (m_2) source;
		n_2 outputBuffer = (n_2) object;

		try {
			ByteBuffer byteBuffer = inputBuffer.p;

			byte[] byteArray = byteBuffer.array();
			int limit = byteBuffer.limit();

			o_2 parser = this.parser;

			if (reset) {
				parser.b();
			}

			// Only bytes 0 up to limit of the backing array are parsed; array() throws for buffers
			// without an accessible array.
			j_2 subtitle = parser.c(byteArray, 0, limit);

			long presentationTimeUs = inputBuffer.r;

			outputBuffer.n = inputBuffer.r;
			outputBuffer.p = subtitle;

			// Long.MAX_VALUE in u means no override, so q falls back to r.
			if (inputBuffer.u != Long.MAX_VALUE) {
				presentationTimeUs = inputBuffer.u;
			}

			outputBuffer.q = presentationTimeUs;
			outputBuffer.o = false;

			// Returning null signals success; an l_2 thrown by the parser is returned rather than
			// rethrown.
			return null;
		} catch (l_2 e) {
			return e;
		}
	}
}
