/*
 * Tests BoundedRandom over the inclusive ranges [1, 3] and [10, 11] in every Mode. The tests cover
 * alternation between ranges, a sequential walk with wrap-around, doubles and floats, a negative
 * range and near-equal bounds.
 */
package app.random;

import static app.random.BoundedRandom.Mode.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class BoundedRandomTest {
    /**
     * True for the first range, bounds included.
     */
    private static boolean low(double v) { return v >= 1 && v <= 3; }

    private static void assertInRanges(double v) {
        assertTrue(String.valueOf(v), low(v) || (v >= 10 && v <= 11));
    }

    @Test
    public void randomIntsTakeRangesInTurn() {
        BoundedRandom r = new BoundedRandom(INTEGER_RANDOM, new double[] {1, 3}, new double[] {10, 11});
        int prev = r.nextInt();
        assertInRanges(prev);
        for (int i = 0; i < 50; i++) {
            int v = r.nextInt();
            assertInRanges(v);
            // Each draw must come from the other range than the one before.
            assertNotEquals(low(prev), low(v));
            prev = v;
        }
    }

    @Test
    public void sequentialWalksRangesGivenEitherWayAndWraps() {
        BoundedRandom r = new BoundedRandom(INTEGER_SEQUENTIAL, new double[] {3, 1}, new double[] {10, 11});
        int[] got = new int[7];
        for (int i = 0; i < got.length; i++) got[i] = r.nextInt();
        // Bounds given high-first as {3, 1} still walk upward: 1, 2, 3, then 10, 11, then wrap
        // back to 1.
        assertArrayEquals(new int[] {1, 2, 3, 10, 11, 1, 2}, got);
    }

    @Test(timeout = 10000) // a draw loops until it lands in its range
    public void doublesAndFloatsStayInsideARange() {
        for (BoundedRandom.Mode mode : BoundedRandom.Mode.values()) {
            // Both ranges are given reversed here.
            BoundedRandom r = new BoundedRandom(mode, new double[] {3, 1}, new double[] {11, 10});
            for (int i = 0; i < 50; i++) {
                assertInRanges(r.nextDouble());
                assertInRanges(r.nextFloat());
            }
            // a range inside (-1, 0): its draws are rounded down to -1, not cut to 0
            BoundedRandom negative = new BoundedRandom(mode, new double[] {-0.8, -0.2});
            double d = negative.nextDouble();
            float f = negative.nextFloat();
            assertTrue(d + " " + f, d >= -0.8 && d <= -0.2 && f >= -0.8f && f <= -0.2f);
        }
    }

    @Test
    public void closeDistinctBoundsAreRefusedEqualOnesKept() {
        // Bounds that differ only a little are refused, while equal bounds are accepted and give
        // exactly 2.0, with a delta of 0.
        assertThrows(UnsupportedOperationException.class,
                () -> new BoundedRandom(INTEGER_RANDOM, new double[] {2, 2.0005}));
        assertEquals(2.0, new BoundedRandom(INTEGER_RANDOM, new double[] {2, 2}).nextDouble(), 0);
    }
}
