/*
 * A single global mutable flag that any code reads and writes directly.
 */
package common.core;

/**
 * Switches debug-only code paths; false unless a test sets it.
 */
public class DebugFlags {

    public static boolean enabled = false;
}
