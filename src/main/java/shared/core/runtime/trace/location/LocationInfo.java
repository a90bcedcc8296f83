/*
 * Builds a trace location from a stack: the frame at the asked depth goes to SymmetryInfo, and the
 * frame one deeper fills the caller fields. The thread name is always taken from the thread
 * running the constructor, even when the two-argument form is given a stack taken elsewhere.
 */
package shared.core.runtime.trace.location;

import shared.core.runtime.base.tools.symmetry.info.SymmetryInfo;

/**
 * The frame at a depth of a stack trace together with its caller's frame and the current thread.
 *
 * Depth 0 is the method that took the stack trace, 1 its caller, and so on; the caller fields
 * describe the frame one deeper.
 */
public class LocationInfo extends SymmetryInfo
{
	/**
	 * Column widths of the trace lines; they only grow while lines are built and CallerId.reset()
	 * sets them back to 1.
	 */
	public static int	maxClassWidth		= 1;
	public static int	maxFileWidth		= 1;
	public static int	maxLineWidth		= 1;
	public static int	maxMethodWidth		= 1;
	public static int	maxMethodIdWidth	= 1;
	public static int	maxThreadWidth		= 1;
	/**
	 * Starts at 0; nothing in this class changes it.
	 */
	public static int	sequence			= 0;

	public String		callerLocation;
	public int			callerLineNumber;
	public String		callerMethodName;
	public String		threadName;
	/**
	 * Starts empty rather than null.
	 */
	public String		logMarker			= "";

	/**
	 * The location at the given depth from the method that calls this constructor's caller, e.g.
	 * depth 2 inside a method gives that method's caller.
	 */
	public LocationInfo(final int stalkFromCaller)
	{
		// The Throwable is made here, so frame 0 is this constructor. Inside method m called by n,
		// new LocationInfo(2) has m at 1 and n at 2, so the caller fields describe frame 3.
		this(stalkFromCaller, new Throwable().getStackTrace());
	}

	public LocationInfo(final int stalkFromCaller, final StackTraceElement[] stack)
	{
		// The superclass call must come first, so the caller frame can only be looked up after it.
		super(frameAt(stack, stalkFromCaller));

		final StackTraceElement caller = frameAt(stack, stalkFromCaller + 1);
		callerLocation = fileOf(caller);
		// StackTraceElement gives a negative line number when none is known, and that value is
		// kept as it is.
		callerLineNumber = caller.getLineNumber();
		callerMethodName = caller.getMethodName();
		threadName = Thread.currentThread().getName();
	}
}
