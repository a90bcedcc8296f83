/*
 * Moves trace printing off the caller's thread. Each piece built goes onto one static queue, and a
 * single daemon writer thread takes the pieces in order, paces them and prints them. Since the
 * thread is a daemon, pieces it has not written when the JVM exits are lost.
 */
package shared.core.runtime.base.tools.logging.sample.writer;

import java.io.PrintStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One piece of trace output. Each one is queued when it is made and written to its stream, in the
 * order made, by the writer thread, so the caller never waits on the stream.
 *
 * The writer thread is started by the first piece after it has ended. Interrupting it (as
 * CallerId.flush() does) makes it write what is queued without pacing and then end.
 */
public class LogWriter
{
	/**
	 * A piece made at this level writes nothing and clears the writer's state: the next piece
	 * starts a new pacing window.
	 */
	public static final int							resetLevel		= -1;

	/**
	 * Pacing: at most windowCount pieces are written in each window of windowTimeMS; the rest wait
	 * for the next window. Either at 0 or less writes without pacing.
	 */
	public static volatile long						windowTimeMS	= 0;
	public static volatile long						windowCount		= 0;

	public static volatile Thread					writerThread	= null;
	public static volatile boolean					isStarted		= false;

	private static final BlockingQueue<LogWriter>	queue			= new LinkedBlockingQueue<LogWriter>();

	// Used by the writer thread only.
	private static long								windowStartMS	= 0;
	private static long								windowWritten	= 0;

	private final boolean							isReset;
	private final boolean							isOutput;
	private final boolean							isNewLine;
	private final PrintStream						stream;
	private final String							line;

	/**
	 * @param isOutput
	 *            false makes a piece that writes nothing
	 * @param isNewLine
	 *            true writes marker, location and message as a line; false writes only the
	 *            message, continuing the current line
	 */
	public LogWriter(final int level, final boolean isOutput, final boolean isNewLine, final PrintStream stream, final String msString, final String string, final String msg)
	{
		this.isReset = (level == resetLevel);
		this.isOutput = isOutput;
		this.isNewLine = isNewLine;
		this.stream = stream;
		// The text is put together here, on the caller's thread, so what it shows is fixed when
		// the piece is made.
		this.line = isNewLine ? (msString + string + " " + msg) : msg;

		// All fields are set before the piece is queued, and the queue hands it to the writer
		// thread with them visible. Queueing and the start check share the lock the writer ends
		// under, so no piece can land unseen between the writer's last empty poll and the flag
		// reset.
		synchronized (LogWriter.class)
		{
			queue.add(this);
			if (!isStarted)
			{
				isStarted = true;
				writerThread = new Thread(LogWriter::writeQueue, "LogWriter");
				// The writer must not keep the JVM alive once the program is done.
				writerThread.setDaemon(true);
				writerThread.start();
			}
		}
	}

	/**
	 * A line: the marker, the location text and the message.
	 */
	public LogWriter(final int level, final PrintStream stream, final String msString, final String string, final String msg)
	{
		this(level, true, true, stream, msString, string, msg);
	}

	private static void writeQueue()
	{
		boolean isDraining = false;
		LogWriter next = null;
		while (true)
		{
			try
			{
				// poll is used only while draining, which lets the thread end; otherwise take
				// blocks until a piece or an interrupt arrives.
				if (next == null && isDraining)
				{
					synchronized (LogWriter.class)
					{
						next = queue.poll();
						if (next == null)
						{
							// Ended under the lock, so a piece queued from now on starts a new writer.
							isStarted = false;
							writerThread = null;
							return;
						}
					}
				} else if (next == null)
				{
					next = queue.take();
				}
				if (!isDraining)
				{
					// Every piece takes a window slot here, including reset and non-output pieces.
					// A reset piece clears the counters only after it has taken its slot.
					waitForWindow();
				}
				next.write();
				next = null;
			} catch (InterruptedException e)
			{
				// The piece taken, if any, is kept and written next.
				isDraining = true;
			}
		}
	}

	private static void waitForWindow() throws InterruptedException
	{
		while (true)
		{
			final long timeMS = windowTimeMS;
			final long count = windowCount;
			if (timeMS <= 0 || count <= 0)
			{
				return;
			}

			final long now = System.currentTimeMillis();
			// E.g. with windowTimeMS 1000 and windowCount 2, two pieces pass at once. The third
			// sleeps in steps of at most 10 ms until 1000 ms after the window began, then opens a
			// new window. windowStartMS starts at 0, so the first piece always opens a window.
			if (now - windowStartMS >= timeMS)
			{
				windowStartMS = now;
				windowWritten = 0;
			}
			if (windowWritten < count)
			{
				windowWritten++;
				return;
			}
			// Waits in short steps, so that a window changed meanwhile takes effect at once.
			Thread.sleep(Math.min(windowStartMS + timeMS - now, 10));
		}
	}

	private void write()
	{
		if (isReset)
		{
			windowStartMS = 0;
			windowWritten = 0;
		} else if (isOutput && stream != null)
		{
			if (isNewLine)
			{
				stream.println(line);
			} else
			{
				stream.print(line);
			}
			stream.flush();
		}
	}
}
