/*
 * Checks calculateDB on 320-sample square-wave frames alternating between +amplitude and
 * −amplitude, whose RMS equals the amplitude.
 */
package cn.brivovia.speech.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DBCalculatorTest {

    private static byte[] tone(int amplitude) {
        byte[] frame = new byte[640];
        for (int i = 0; i < frame.length; i += 2) {
            // Each sample takes two bytes, so i % 4 flips the sign from one sample to the next.
            short sample = (short) (i % 4 == 0 ? amplitude : -amplitude);
            frame[i] = (byte) sample;
            frame[i + 1] = (byte) (sample >> 8);
        }
        return frame;
    }

    @Test
    public void louderFramesGiveHigherLevelsAndSilenceOrFailedReadsGiveZero() {
        // An RMS of 1000 gives 20 × log10(1000) = 60 dB.
        assertEquals(20 * Math.log10(1000), DBCalculator.calculateDB(tone(1000), 640), 1e-9);
        assertTrue(DBCalculator.calculateDB(tone(20000), 640) > DBCalculator.calculateDB(tone(1000), 640));
        assertEquals(0, DBCalculator.calculateDB(new byte[640], 640), 0);
        // A negative length, as a failed read returns, gives 0.
        assertEquals(0, DBCalculator.calculateDB(tone(1000), -3), 0);
    }
}
