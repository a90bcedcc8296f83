/*
 * Captures one StackTraceElement as four strings. frameAt and fileOf let callers index a stack
 * past either end and print a frame that has no source file.
 */
package shared.core.runtime.base.tools.symmetry.info;

/**
 * Where a trace call was made: the class, file, line and method of one stack frame.
 */
public class SymmetryInfo
{
	/**
	 * Stands in for a frame beyond the bottom of the stack.
	 */
	protected static final StackTraceElement	missingFrame	= new StackTraceElement("", "", null, 0);

	public String								className;
	public String								location;
	public String								lineNumber;
	public String								methodName;

	public SymmetryInfo(final StackTraceElement frame)
	{
		className = frame.getClassName();
		location = fileOf(frame);
		// Kept as text; StackTraceElement gives a negative number when the line is unknown or the
		// method is native.
		lineNumber = "" + frame.getLineNumber();
		methodName = frame.getMethodName();
	}

	/**
	 * The frame at the given index, or the missing frame when the stack is not that deep.
	 */
	protected static StackTraceElement frameAt(final StackTraceElement[] stack, final int index)
	{
		// A negative index also gives the missing frame, whose line is 0 and whose file is null,
		// so fileOf shows it as Unknown Source.
		return (index >= 0 && index < stack.length) ? stack[index] : missingFrame;
	}

	/**
	 * The source file of a frame; a class compiled without it gives "Unknown Source", as in a
	 * printed stack trace.
	 */
	protected static String fileOf(final StackTraceElement frame)
	{
		return frame.getFileName() == null ? "Unknown Source" : frame.getFileName();
	}
}
