/*
 * Generates numbers from a list of numeric ranges as a java.util.Random subclass. The constructor
 * puts each bound pair in low-high order and, depending on the mode, sets up either a random
 * starting range or a sequential counter. nextInt advances the shared cursor and nextValue state.
 * nextDouble and nextFloat pick a range at random and retry nextInt plus a fraction until the sum
 * falls inside it, so every attempt also moves that integer state.
 */
package app.random;

import java.util.Random;

import common.core.AppException;

public class BoundedRandom extends Random {
    public static int[] modeIndexMap;
    public final Mode mode;
    public final int count;
    public final double[] lows;
    public final double[] highs;

    /**
     * Index of the range in use; each constructor path that returns overwrites this initial value.
     */
    public int cursor = Integer.MAX_VALUE;

    public int nextValue = 0;

    /**
     * Each bounds entry needs at least two elements, given in either order; with no entries a
     * single 0 to 0 range is used and the mode is never checked.
     */
    public BoundedRandom(Mode mode, double[]... bounds) {
        this.mode = mode;
        if (bounds.length > 0) {
            int length = bounds.length;
            this.count = length;
            this.lows = new double[length];
            this.highs = new double[length];
            for (int i = 0; i != bounds.length; i++) {
                double rmin = bounds[i][0];
                double rmax = bounds[i][1];
                double min;
                double max;
                min = Math.min(rmin, rmax);
                max = Math.max(rmin, rmax);
                // Equal bounds are accepted and give a fixed value, but distinct bounds less than
                // 0.001 apart are rejected, e.g. 1.0 and 1.0005 throw.
                if (rmin != rmax && (min == max || Math.abs(max - min) < 1E-3)) {
                    throw new UnsupportedOperationException("min must not be equal or close to max.");
                }
                this.lows[i] = Math.min(bounds[i][0], bounds[i][1]);
                this.highs[i] = Math.max(bounds[i][0], bounds[i][1]);
            }
            // Random mode starts at a randomly chosen range. Sequential mode starts at the first
            // range's low end, rounded down to int.
            switch (buildModeIndexMap()[mode.ordinal()]) {
                case 1:
                    this.cursor = super.nextInt(this.count);
                    break;
                case 2:
                    this.cursor = 0;
                    this.nextValue = (int) Math.floor(this.lows[this.cursor]);
                    break;
                default:
                    throw new AppException("");
            }
            return;
        }
        this.count = 1;
        this.lows = new double[1];
        this.highs = new double[1];
        this.cursor = 0;
    }

    // Maps each mode's ordinal to its switch case
    public static int[] buildModeIndexMap() {
        int[] map = modeIndexMap;
        if (map != null) {
            return map;
        }
        // Ordinals left unassigned stay 0 and reach the default case in the constructor and
        // nextInt, which throws AppException.
        map = new int[Mode.values().length];
        try {
            map[Mode.INTEGER_RANDOM.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            map[Mode.INTEGER_SEQUENTIAL.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        modeIndexMap = map;
        return map;
    }

    @Override
    public double nextDouble() {
        double result;
        // The range is chosen uniformly regardless of mode or cursor; a zero-width range returns
        // its low bound without drawing.
        int k = super.nextInt(this.count);
        result = this.lows[k];
        if (this.lows[k] != this.highs[k]) {
            do {
                // Each retry runs this class's nextInt, advancing cursor and nextValue, and
                // rejected candidates are printed before the next attempt.
                result = super.nextDouble() + (double) nextInt();
                if (result < this.lows[k] || result > this.highs[k]) {
                    System.out.println(result + " :138:");
                }
            } while (result < this.lows[k] || result > this.highs[k]);
        }
        return result;
    }

    @Override
    public float nextFloat() {
        float result;
        int k = super.nextInt(this.count);
        result = (float) this.lows[k];
        if (this.lows[k] != this.highs[k]) {
            do {
                // Same retry scheme as nextDouble, compared in float precision and without
                // printing rejected values.
                result = super.nextFloat() + (float) nextInt();
            } while (result < (float) this.lows[k] || result > (float) this.highs[k]);
        }
        return result;
    }

    @Override
    public int nextInt() {
        int result;
        switch (buildModeIndexMap()[mode.ordinal()]) {
            case 1:
                // Ranges are used round-robin from the cursor. Both bounds are rounded down to int
                // and inclusive, so 3.7 to 6.2 draws from 3 to 6, and -0.8 to -0.2 draws -1.
                if (this.cursor >= this.count) {
                    this.cursor = 0;
                }
                int lo;
                lo = (int) Math.floor(this.lows[this.cursor]);
                // For 3.7 to 6.2, lo is 3 and the bound passed in is 6 + 1 - 3 = 4, so 0 to 3 is
                // added to 3.
                result = lo + super.nextInt(((int) Math.floor(this.highs[this.cursor]) + 1) - lo);
                this.cursor++;
                break;
            case 2:
                result = this.nextValue;
                // Past the current range's upper bound: move on to the next range
                if (result > this.highs[this.cursor]) {
                    this.cursor++;
                    if (this.cursor >= this.count) {
                        this.cursor = 0;
                    }
                    result = (int) Math.floor(this.lows[this.cursor]);
                }
                break;
            default:
                throw new AppException("");
        }
        this.nextValue = result + 1;

        return result;
    }

    public enum Mode {
        INTEGER_RANDOM,
        INTEGER_SEQUENTIAL
    }
}
