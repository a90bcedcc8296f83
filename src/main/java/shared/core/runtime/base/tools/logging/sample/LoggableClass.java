package shared.core.runtime.base.tools.logging.sample;

/**
 * A class for the per-class logging switch: CallerId's main switches logging on for it by name.
 */
public class LoggableClass
{
}
