/*
 * Bridges the AnLogger library to Android logcat, with one println call per log.
 */
package ir.talriza.core;

import com.norroza.anlogger.AnLogHandler;
import com.norroza.anlogger.Log;

/**
 * Writes each Log to logcat under its tag, at the logcat priority of its level.
 */
public class AdadLogCatHandler implements AnLogHandler {
    /**
     * Indexed by AnLogLevel ordinal: DEBUG, INFO, WARNING, ERROR, FATAL.
     */
    private static final int[] PRIORITIES = {android.util.Log.DEBUG, android.util.Log.INFO,
            android.util.Log.WARN, android.util.Log.ERROR, android.util.Log.ASSERT};

    @Override
    public void onLog(Log log) {
        // The array must follow the enum's order, e.g. WARNING at ordinal 2 maps to WARN; a level
        // after FATAL would index past the array and throw.
        android.util.Log.println(PRIORITIES[log.getAnLogLevel().ordinal()], log.getTag(),
                Log.getFormattedMessage(log));
    }
}
