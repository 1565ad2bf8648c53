/*
 * Passes every audio buffer through unchanged. For 16-bit PCM with metering switched on in
 * MeterEvents, it also measures per-channel peaks and, in fast mode, builds a 32-band spectrum.
 * Peaks are smoothed in EnvelopeState and posted as a LevelDispatch at most every 33 ms. Mono
 * samples fill SpectrumBuffer's ring, and at most every 50 ms a full window is run through a
 * 1024-point FFT and grouped into bands. Both reach the main thread 125 ms later. onConfigure
 * resets state per format and onFlush drops undelivered posts.
 */
package audio.player;

import math.InterpolationUtils;

import app.events.MeterEvents;
import app.util.ReflectionUtils;

import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.audio.BaseAudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public final class VisualizerProcessor extends BaseAudioProcessor {
    public final EnvelopeState envelope = new EnvelopeState();
    public final SpectrumBuffer spectrum = new SpectrumBuffer();
    public int channelCount;
    public int encoding;
    public long lastLevelTime;
    public long lastSpectrumTime;
    /**
     * Scratch copy of a buffer's samples; it grows to the largest buffer seen and is reused.
     */
    public short[] pcmBuffer = new short[4096];
    /**
     * fastMode as seen on the previous buffer, used to detect it turning on.
     */
    public boolean enabled;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final AudioProcessor.AudioFormat onConfigure(AudioProcessor.AudioFormat inputAudioFormat) {
        // Returning the input format keeps the processor active, with output equal to input. The
        // meters restart at zero so levels and samples from the previous format do not carry over.
        this.channelCount = inputAudioFormat.channelCount;
        this.encoding = inputAudioFormat.encoding;
        this.envelope.rightSlow = 0.0F;
        this.envelope.leftSlow = 0.0F;
        this.envelope.rightFast = 0.0F;
        this.envelope.leftFast = 0.0F;
        this.envelope.peakRight = 0;
        this.envelope.peakLeft = 0;
        this.spectrum.writePos = 0;
        this.spectrum.sampleCount = 0;
        return inputAudioFormat;
    }

    @Override
    public final void queueInput(ByteBuffer inputBuffer) {
        int remaining = inputBuffer.remaining();
        // An empty buffer returns before replaceOutputBuffer, so nothing is output for it.
        if (remaining == 0) {
            return;
        }
        // Encoding 2 is read as 16-bit little-endian samples below; any other encoding, or a
        // channel count of zero, passes through unmetered.
        if (this.encoding == 2 && this.channelCount > 0) {
            if (MeterEvents.active) {
                boolean spectrumEnabled = MeterEvents.fastMode;
                // When fast mode turns on, the ring restarts so samples left from an earlier
                // fast-mode period are not mixed into the next window.
                if (spectrumEnabled && !this.enabled) {
                    this.spectrum.writePos = 0;
                    this.spectrum.sampleCount = 0;
                }
                this.enabled = spectrumEnabled;
                // A duplicate is read so inputBuffer's position stays where it is for the copy to
                // the output at the end.
                ShortBuffer shortBuffer = inputBuffer.duplicate().order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                int shortCount = shortBuffer.remaining();
                if (shortCount != 0) {
                    if (this.pcmBuffer.length < shortCount) {
                        this.pcmBuffer = new short[shortCount];
                    }
                    shortBuffer.get(this.pcmBuffer, 0, shortCount);
                    short rightSample;
                    int channelCount = this.channelCount;
                    // Samples are interleaved by frame, and a partial trailing frame is skipped.
                    // Example: 4096 bytes of stereo give 2048 shorts and 1024 frames.
                    int frames = shortCount / channelCount;
                    int offset = 0;
                    for (int frame = 0; frame < frames; frame++) {
                        short leftSample = this.pcmBuffer[offset];
                        // Mono uses the same sample for both sides; channels past the second are
                        // ignored.
                        if (channelCount >= 2) {
                            rightSample = this.pcmBuffer[offset + 1];
                        } else {
                            rightSample = leftSample;
                        }
                        EnvelopeState envelopeState = this.envelope;
                        // The short is widened to int first, so -32768 gives 32768 and a
                        // full-scale peak maps to exactly 1.0 below.
                        int left = Math.abs(leftSample);
                        int right = Math.abs(rightSample);
                        if (left > envelopeState.peakLeft) {
                            envelopeState.peakLeft = left;
                        }
                        if (right > envelopeState.peakRight) {
                            envelopeState.peakRight = right;
                        }

                        if (spectrumEnabled) {
                            SpectrumBuffer spectrumBuffer = this.spectrum;
                            spectrumBuffer.samples[spectrumBuffer.writePos] = (leftSample + rightSample) * 0.5F / 32768.0F;
                            // The mask wraps the index because 1024 is a power of two: 1023 + 1
                            // becomes 0.
                            spectrumBuffer.writePos = (spectrumBuffer.writePos + 1) & 1023;
                            if (spectrumBuffer.sampleCount < 1024) {
                                spectrumBuffer.sampleCount++;
                            }
                        }
                        offset += channelCount;
                    }
                    // Peaks cover a whole buffer, so the envelopes update once per buffer, not
                    // once per frame; the peaks are then reset for the next buffer.
                    if (frames != 0) {
                        EnvelopeState envelopeState = this.envelope;
                        float leftPeak = envelopeState.peakLeft / 32768.0F;
                        float rightPeak = envelopeState.peakRight / 32768.0F;
                        envelopeState.leftFast = EnvelopeState.smooth(envelopeState.leftFast, leftPeak, 0.1F);
                        envelopeState.rightFast = EnvelopeState.smooth(envelopeState.rightFast, rightPeak, 0.1F);
                        envelopeState.leftSlow = EnvelopeState.smooth(envelopeState.leftSlow, leftPeak, 0.4F);
                        envelopeState.rightSlow = EnvelopeState.smooth(envelopeState.rightSlow, rightPeak, 0.4F);
                        envelopeState.peakRight = 0;
                        envelopeState.peakLeft = 0;
                        long nanoTime = System.nanoTime();
                        // 33,000,000 ns is 33 ms, so at most about 30 level updates per second
                        // reach the main thread.
                        if (nanoTime - this.lastLevelTime >= 33000000L) {
                            this.lastLevelTime = nanoTime;
                            EnvelopeState envelope = this.envelope;
                            float leftFast = envelope.leftFast;
                            // Each posted level blends the slow and fast envelopes with a weight
                            // of 0.9.
                            float leftLevel = InterpolationUtils.interpolate(envelope.leftSlow, leftFast, 0.9F, leftFast);
                            float rightFast = envelope.rightFast;
                            float rightLevel = InterpolationUtils.interpolate(envelope.rightSlow, rightFast, 0.9F, rightFast);
                            // Levels and bands share the 125 ms delay; onFlush removes any that
                            // are still pending.
                            this.handler.postDelayed(new LevelDispatch(leftLevel, rightLevel), 125L);
                        }
                        // Until 1024 samples have arrived, bands stays null and nothing is posted.
                        if (spectrumEnabled && nanoTime - this.lastSpectrumTime >= 50000000L) {
                            this.lastSpectrumTime = nanoTime;
                            SpectrumBuffer spectrumBuffer = this.spectrum;
                            float[] bands = null;
                            if (spectrumBuffer.sampleCount >= 1024) {
                                // Copy the ring buffer in order, applying the window.
                                int readPos = spectrumBuffer.writePos;
                                for (int j = 0; j < 1024; j++) {
                                    spectrumBuffer.real[j] = spectrumBuffer.samples[readPos] * SpectrumBuffer.hannWindow[j];
                                    spectrumBuffer.imag[j] = 0.0F;
                                    readPos = (readPos + 1) & 1023;
                                }
                                float[] real = spectrumBuffer.real;
                                float[] imag = spectrumBuffer.imag;
                                int length = real.length;
                                // Bit-reversal permutation for the in-place radix-2 FFT.
                                int reversed = 0;
                                for (int index = 1; index < length; index++) {
                                    // reversed counts upward in mirrored binary: clear the high
                                    // set bits, then set the first clear one. Swapping only when
                                    // index < reversed exchanges each pair once.
                                    int bit = length >> 1;
                                    for (; (reversed & bit) != 0; reversed ^= bit, bit >>= 1) {
                                    }
                                    reversed ^= bit;
                                    if (index < reversed) {
                                        float tmpReal = real[index];
                                        real[index] = real[reversed];
                                        real[reversed] = tmpReal;
                                        float tmpImag = imag[index];
                                        imag[index] = imag[reversed];
                                        imag[reversed] = tmpImag;
                                    }
                                }
                                // The butterfly stages use sizes 2, 4, ..., 1024, ten in all; the
                                // twiddle factor starts at 1 and turns by -2π/size for each k.
                                int size = 2;
                                while (size <= length) {
                                    double angle = (-6.283185307179586d) / size;
                                    float cos = (float) Math.cos(angle);
                                    float sin = (float) Math.sin(angle);
                                    for (int start = 0; start < length; start += size) {
                                        float twiddleReal = 1.0F;
                                        float twiddleImag = 0.0F;
                                        for (int k = 0; k < size / 2; k++) {
                                            int top = start + k;
                                            int bottom = top + (size / 2);
                                            float bottomReal = real[bottom];
                                            float bottomImag = imag[bottom];
                                            float productReal = (bottomReal * twiddleReal) - (bottomImag * twiddleImag);
                                            float productImag = (bottomImag * twiddleReal) + (bottomReal * twiddleImag);
                                            real[bottom] = real[top] - productReal;
                                            imag[bottom] = imag[top] - productImag;
                                            real[top] = real[top] + productReal;
                                            imag[top] = imag[top] + productImag;
                                            // nextTwiddleReal holds the new real part so the
                                            // imaginary update still uses the old one.
                                            float nextTwiddleReal = (twiddleReal * cos) - (twiddleImag * sin);
                                            twiddleImag = (twiddleImag * cos) + (twiddleReal * sin);
                                            twiddleReal = nextTwiddleReal;
                                        }
                                    }
                                    size <<= 1;
                                }
                                // Packed layout: bytes 0 and 1 hold the real parts of bin 0 and
                                // bin 512, then each bin 1..511 takes a real/imaginary pair,
                                // scaled by 0.75 and clamped to a byte.
                                byte[] bytes = spectrumBuffer.bytes;
                                bytes[0] = SpectrumBuffer.clampToByte(spectrumBuffer.real[0] * 0.75F);
                                bytes[1] = SpectrumBuffer.clampToByte(spectrumBuffer.real[512] * 0.75F);
                                for (int bin = 1; bin < 512; bin++) {
                                    int out = bin * 2;
                                    bytes[out] = SpectrumBuffer.clampToByte(spectrumBuffer.real[bin] * 0.75F);
                                    bytes[out + 1] = SpectrumBuffer.clampToByte(spectrumBuffer.imag[bin] * 0.75F);
                                }
                                // Group the bins into 32 log-spaced bands (in dB).
                                float[] bandValues = new float[32];
                                if (bytes.length != 0) {
                                    int pos = 0;
                                    double width = 1.0d;
                                    // growth is 1024^(1/64), about 1.114, so band b spans
                                    // (int)(growth^b) pairs: one each for bands 0..6, two from
                                    // band 7, 28 for band 31. Band 0 reads bytes 0 and 1 as one
                                    // pair.
                                    double growth = Math.pow(bytes.length, 0.015625d);
                                    for (int band = 0; band < 32; band++) {
                                        float sum = 0.0F;
                                        for (int n = 0; n < ((int) width) && pos < bytes.length - 2; n++) {
                                            byte re = bytes[pos];
                                            byte im = bytes[pos + 1];
                                            pos += 2;
                                            // Each pair adds 20·log10(re²+im²); the largest
                                            // magnitudes give about 90 dB.
                                            sum += (float) (Math.log10((re * re) + (im * im)) * 20.0d);
                                        }
                                        // The sum is divided by the fractional width, for example
                                        // 2 pairs over 2.13 for band 7. A zero pair puts negative
                                        // infinity into the sum, and the band then reads 0.
                                        double average = sum / width;
                                        if (average == Double.NEGATIVE_INFINITY) {
                                            average = 0.0d;
                                        } else if (average == Double.POSITIVE_INFINITY) {
                                            average = 127.0d;
                                        }
                                        bandValues[band] = (float) average;
                                        width *= growth;
                                    }
                                    // The three lowest bands are scaled down, and band 0 is capped
                                    // at band 1.
                                    bandValues[0] = (float) (bandValues[0] * 0.44d);
                                    bandValues[1] = (float) (bandValues[1] * 0.75d);
                                    bandValues[2] = (float) (bandValues[2] * 0.95d);
                                    if (bandValues[0] > bandValues[1]) {
                                        bandValues[0] = bandValues[1];
                                    }
                                }
                                bands = bandValues;
                            }
                            if (bands != null) {
                                // A new bands array is built each time, so the posted task keeps
                                // its own values while the FFT arrays are reused.
                                this.handler.postDelayed(new ReflectionUtils(7, bands), 125L);
                            }
                        }
                    }
                }
            }
        }
        // Every buffer, metered or not, is copied unchanged; put consumes inputBuffer and flip
        // readies the output for reading.
        ByteBuffer replaceOutputBuffer = replaceOutputBuffer(remaining);
        replaceOutputBuffer.put(inputBuffer);
        replaceOutputBuffer.flip();
    }

    @Override
    public final void onFlush() {
        // The handler belongs to this processor, so passing null removes all of its pending level
        // and band posts, such as those from before a seek.
        this.handler.removeCallbacksAndMessages(null);
    }
}
