/*
 * Static helpers: repeat and padGrouped build padded, grouped column text, and roundUp aligns
 * widths. sleep, waitMillis, waitMicros and waitNanos wait; the last three sleep for most of the
 * time and spin through the end.
 */
package shared.core.runtime.base.tools.timing.util;

/**
 * Small helpers for padding columns and for waiting.
 */
public final class TimingUtil
{
	/**
	 * A sleep overshoots by up to a scheduler tick, so the last part of a precise wait is spun.
	 */
	private static final long SPIN_NANOS = 2000000;

	private TimingUtil()
	{
	}

	/**
	 * The character count times, e.g. (3, '-') gives "---"; a count below 1 gives "".
	 */
	public static String repeat(final int count, final char c)
	{
		return (count <= 0) ? "" : String.valueOf(c).repeat(count);
	}

	/**
	 * Pads the value on the left to the width, then splits it from the right into groups of
	 * groupSize joined by the separator, e.g. ("1ff", 8, '0', "_", 4) gives "0000_01ff". A group
	 * size below 1 leaves it whole; a value wider than the width is not cut.
	 */
	public static String padGrouped(final String value, final int width, final char pad, final String separator, final int groupSize)
	{
		final StringBuilder sb = new StringBuilder(repeat(width - value.length(), pad)).append(value);
		if (groupSize > 0)
		{
			// Inserting from right to left leaves the positions still to visit unmoved. E.g.
			// "12345" with width 5 and group size 2 gets a separator at 3, then at 1, giving
			// "1_23_45".
			for (int at = sb.length() - groupSize; at > 0; at -= groupSize)
			{
				sb.insert(at, separator);
			}
		}
		return sb.toString();
	}

	/**
	 * The value rounded up to a multiple, e.g. (13, 8) gives 16 and (16, 8) gives 16.
	 */
	public static int roundUp(final int value, final int multiple)
	{
		// Holds for value ≥ 0 and multiple ≥ 1; a multiple of 0 throws ArithmeticException.
		return ((value + multiple - 1) / multiple) * multiple;
	}

	/**
	 * Sleeps; an interrupt ends the sleep early and is kept on the thread.
	 */
	public static void sleep(final long milliseconds)
	{
		try
		{
			Thread.sleep(milliseconds);
		} catch (InterruptedException e)
		{
			// Because the flag is restored, each later sleep in waitNanos fails at once, so an
			// interrupted wait keeps looping until its end instead of stopping.
			Thread.currentThread().interrupt();
		}
	}

	public static void waitMillis(final long milliseconds)
	{
		waitNanos(milliseconds * 1000000);
	}

	public static void waitMicros(final long microseconds)
	{
		waitNanos(microseconds * 1000);
	}

	/**
	 * Waits at least the given time and ends as close after it as the clock allows: all but the
	 * last SPIN_NANOS is slept, the rest is spun on System.nanoTime().
	 */
	public static void waitNanos(final long nanoseconds)
	{
		final long end = System.nanoTime() + nanoseconds;
		long left;
		while ((left = end - System.nanoTime()) > 0)
		{
			if (left > SPIN_NANOS)
			{
				// E.g. with 5 ms left it sleeps 3 ms and spins the rest. With between 2 and 3 ms
				// left the sleep is 0 ms, so the loop retries until the spin range is reached.
				sleep((left - SPIN_NANOS) / 1000000);
			} else
			{
				Thread.onSpinWait();
			}
		}
	}
}
