/*
 * Working storage for VisualizerProcessor's spectrum, each array sized to one 1024-sample window:
 * a ring of mono samples, the FFT's real and imaginary parts, and the packed byte spectrum.
 */
package audio.player;

public final class SpectrumBuffer {
    public static final float[] hannWindow;


    public final float[] samples;
    public final float[] real;
    public final float[] imag;
    public final byte[] bytes;
    public int writePos;
    public int sampleCount;

    public SpectrumBuffer() {
        this.samples = new float[1024];
        this.real = new float[1024];
        this.imag = new float[1024];
        this.bytes = new byte[1024];
    }

    /**
     * Rounds to the nearest integer and saturates to the byte range: 200.4 gives 127 and -3.6
     * gives -4.
     */
    public static byte clampToByte(float value) {
        int clamped = Math.round(value);
        if (clamped > 127) {
            clamped = 127;
        } else if (clamped < -128) {
            clamped = -128;
        }
        return (byte) clamped;
    }

    static {
        hannWindow = new float[1024];

        for (int i = 0; i < 1024; i++) {
            // Hann window: 0 at i = 0 and i = 1023, close to 1 in the middle.
            float w = (float) ((1.0 - Math.cos(i * 6.283185307179586 / 1023.0)) * 0.5);
            hannWindow[i] = w;
        }

    }
}
