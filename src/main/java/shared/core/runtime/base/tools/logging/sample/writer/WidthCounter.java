/*
 * Wraps a column text so that %s formatting and the width check see the same text.
 */
package shared.core.runtime.base.tools.logging.sample.writer;

/**
 * A text of a trace column and the width it takes; formatted with %s it gives the text.
 */
public class WidthCounter
{
	private final String text;

	public WidthCounter(final String text)
	{
		// String.valueOf turns a null text into "null", so width() then gives 4 instead of
		// throwing a NullPointerException.
		this.text = String.valueOf(text);
	}

	/**
	 * Counted in chars, as String.format pads and cuts them.
	 */
	public int width()
	{
		return text.length();
	}

	@Override
	public String toString()
	{
		return text;
	}
}
