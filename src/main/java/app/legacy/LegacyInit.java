package app.legacy;

import common.core.AppException;

@Deprecated
public class LegacyInit {

    // Prints a stack trace showing where this class was first loaded
    static {
        // Runs once, at class initialization; the trace shows what triggered it.
        new AppException("J42UV066E:").printStackTrace();
    }
}
