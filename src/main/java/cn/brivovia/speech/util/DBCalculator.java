package cn.brivovia.speech.util;

/**
 * Level of 16-bit little-endian mono PCM audio in decibels.
 */
public class DBCalculator {

    /**
     * Returns 20·log10 of the RMS sample value of the first len bytes, so full scale is about
     * 90 dB. Silence, and a len of zero or less (a failed read), give 0.
     */
    public static double calculateDB(byte[] buffer, int len) {
        int samples = Math.min(len, buffer.length) / 2;
        if (samples <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short sample = (short) ((buffer[2 * i] & 0xff) | (buffer[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / samples);
        return rms < 1 ? 0 : 20 * Math.log10(rms);
    }
}
