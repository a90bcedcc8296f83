/*
 * Each public method picks a priority, checks its level switch where it has one, and hands off to
 * write. write finds the calling frame by walking a fresh stack trace past AppLog's own frames.
 * That frame's class decides both the muting and the tag, so a line logged from a helper class is
 * attributed to the helper, not to the helper's caller.
 */
package app.log;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The application's log. Every entry goes through android.util.Log, tagged with the simple name of
 * the calling class. A class whose canonical name maps to false in settings stays silent; the
 * levels verbose, info, debug and warn are switched globally, errors always pass.
 */
public class AppLog {

    /**
     * Keys are class names with inner classes written with dots. A value of false mutes the class,
     * while true or a missing entry lets it through.
     */
    public static final Map<String, Boolean> settings = new HashMap<String, Boolean>();

    public static boolean verbose = false;
    public static boolean info = true;
    public static boolean debug = false;
    public static boolean warn = true;

    public static void setVerbose(boolean on) {
        verbose = on;
    }

    public static void setInfo(boolean on) {
        info = on;
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setWarn(boolean on) {
        warn = on;
    }

    /** Logs a text, or a throwable with its stack trace as an error. */
    public static void log(Object message) {
        // This goes straight to write, so no level switch applies here, not even info.
        if (message instanceof Throwable) {
            write(Log.ERROR, null, (Throwable) message);
        } else {
            write(Log.INFO, String.valueOf(message), null);
        }
    }

    /** Logs a text with a detail; a throwable detail is logged as an error with its trace. */
    public static void log(String message, Object detail) {
        if (detail instanceof Throwable) {
            write(Log.ERROR, message, (Throwable) detail);
        } else {
            // The detail is concatenated as text, so a null detail prints as null.
            write(Log.INFO, message + " " + detail, null);
        }
    }

    public static void logError(Throwable e) {
        write(Log.ERROR, null, e);
    }

    public static void logInfo(String message) {
        if (info) {
            write(Log.INFO, message, null);
        }
    }

    public static void debug(String message) {
        if (debug) {
            write(Log.DEBUG, message, null);
        }
    }

    public static void warn(Object message) {
        if (warn) {
            write(Log.WARN, String.valueOf(message), null);
        }
    }

    public static void traceEnter(Object[] args) {
        if (verbose) {
            write(Log.VERBOSE, "ENTER " + callerMethod() + Arrays.toString(args), null);
        }
    }

    public static void traceExit() {
        if (verbose) {
            write(Log.VERBOSE, "EXIT " + callerMethod(), null);
        }
    }

    /** True when the calling class is not muted in settings. */
    public static boolean isLoggable(String tag) {
        // caller finds the class that called isLoggable, since the frames above it all belong to
        // AppLog.
        return !isMuted(caller().getClassName());
    }

    public static boolean isMuted(String className) {
        // For a.b.Outer$Inner, name is a.b.Outer.Inner and outer is a.b.Outer, so muting either
        // one silences the inner class. An anonymous a.b.Outer$1 can only be muted through
        // a.b.Outer.
        String name = className.replace('$', '.');
        int inner = className.indexOf('$');
        String outer = inner < 0 ? name : className.substring(0, inner);
        return Boolean.FALSE.equals(settings.get(name)) || Boolean.FALSE.equals(settings.get(outer));
    }

    static void write(int priority, String message, Throwable e) {
        String className = caller().getClassName();
        if (isMuted(className)) {
            return;
        }
        // The tag is the simple name of the outermost class: a.b.Outer$Inner gives Outer. A class
        // with no package has lastIndexOf -1 and keeps its whole name.
        String tag = className.substring(className.lastIndexOf('.') + 1);
        int inner = tag.indexOf('$');
        if (inner > 0) {
            tag = tag.substring(0, inner);
        }
        if (e != null) {
            // A message, when present, goes on its own line above the stack trace. Without one,
            // only the trace is written.
            Log.println(priority, tag, (message == null ? "" : message + "\n") + Log.getStackTraceString(e));
        } else {
            Log.println(priority, tag, message);
        }
    }

    static StackTraceElement caller() {
        // Skipping every AppLog frame lands on the first frame of outside code, however many
        // AppLog methods lie in between.
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (!frame.getClassName().equals(AppLog.class.getName())) {
                return frame;
            }
        }
        // Reached only when every frame belongs to AppLog; the result is a fallback element that
        // names AppLog with an empty method name.
        return new StackTraceElement(AppLog.class.getName(), "", null, 0);
    }

    static String callerMethod() {
        StackTraceElement frame = caller();
        // Gives for example app.ui.UiHelper.isReady, which traceEnter follows with the arguments
        // written as [a, b].
        return frame.getClassName() + "." + frame.getMethodName();
    }
}
