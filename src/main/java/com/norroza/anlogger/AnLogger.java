/*
 * Routes log calls from static entry points through one shared AnLogger to registered handlers,
 * each with its own level threshold. Static methods such as info or error get the lazily created
 * instance and call private per-level methods. Those methods all end in one of two notifyLog
 * overloads. The field-based overload drops the call while logging is disabled or below the lowest
 * handler threshold, then builds a timestamped Log and passes it to the synchronized overload,
 * which filters per handler. Logging starts disabled, so enableLogging must run before any handler
 * receives anything.
 */
package com.norroza.anlogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnLogger {
    /**
     * Maps each handler to the lowest level it accepts; registering the same handler again
     * replaces its level, because HashMap keys are unique.
     */
    private Map<AnLogHandler, AnLogLevel> logHandlers = new HashMap<AnLogHandler, AnLogLevel>();
    private boolean enabled;
    /**
     * Lowest handler threshold so far, used as an early filter before any record is built; it
     * starts at ERROR and registration only ever lowers it.
     */
    private AnLogLevel minAnLogLevel = AnLogLevel.ERROR;
    private static volatile AnLogger instance;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * creating two instances.
     */
    public static AnLogger getInstance() {
        if (instance == null) {
            synchronized (AnLogger.class) {
                if (instance == null)
                    instance = new AnLogger();
            }
        }
        return instance;
    }

    private AnLogger() {
    }

    private boolean isEnabled() {
        return enabled;
    }

    private synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A null level is stored as ERROR. If the level's ordinal is below the current floor, the
     * floor drops to it, so field-based calls at that level are no longer discarded early.
     */
    private synchronized void registerHandler(AnLogHandler handler, AnLogLevel anLogLevel) {
        if (anLogLevel == null)
            anLogLevel = AnLogLevel.ERROR;

        if (anLogLevel.ordinal() < minAnLogLevel.ordinal())
            minAnLogLevel = anLogLevel;

        logHandlers.put(handler, anLogLevel);
    }

    public synchronized void unRegisterHandler(AnLogHandler handler) {
        logHandlers.remove(handler);
    }

    public synchronized void unRegisterAllHandlers() {
        logHandlers.clear();
        // The floor has to be reset here because registration can only lower it; without this a
        // cleared logger would still build records for levels no handler wants.
        minAnLogLevel = AnLogLevel.ERROR;
    }

    public Set<AnLogHandler> getHandlers() {
        return logHandlers.keySet();
    }

    /**
     * Runs under the instance lock, so handlers receive one record at a time and the map cannot
     * change mid-loop. It checks enabled again because callers can pass a prebuilt Log straight to
     * it.
     */
    private synchronized void notifyLog(Log log) {
        if (!enabled)
            return;

        for (AnLogHandler handler : logHandlers.keySet()) {
            AnLogLevel anLogLevel = logHandlers.get(handler);

            // A handler receives a record when the record level's ordinal is at least its own; for
            // example, a handler at ERROR gets ERROR records and those of any level with a higher
            // ordinal.
            if (anLogLevel != null && anLogLevel.ordinal() <= log.getAnLogLevel().ordinal())
                handler.onLog(log);
        }
    }

    /**
     * This returns before any formatting or stack capture when no handler wants the level. A null
     * level counts as ERROR, as it does for a handler in registerHandler.
     */
    private void notifyLog(String tag, AnLogLevel logLevel, LogData logData, String message, Object... messageParams) {
        if (logLevel == null)
            logLevel = AnLogLevel.ERROR;
        if (!enabled)
            return;
        else if (logLevel.ordinal() < minAnLogLevel.ordinal())
            return;

        // The timestamp is in milliseconds since the epoch; message and params are stored
        // unformatted.
        final Log.LogBuilder logBuilder = new Log.LogBuilder(tag, logLevel, message, messageParams)
                .setLogData(logData)
                .setTimestamp(new Date().getTime());

        if (logLevel == AnLogLevel.ERROR || logLevel == AnLogLevel.WARNING)
            logBuilder.setStackTrace();

        this.notifyLog(logBuilder.build());
    }

    /**
     * Overloads taking a prebuilt Log skip the floor check and the null-level default, and the
     * record's own level decides delivery. For example, debug(log) with an ERROR record still
     * reaches ERROR handlers.
     */
    private void logGeneral(Log log) {
        this.notifyLog(log);
    }

    /**
     * No varargs are passed, so the record gets an empty params array; when formatted, a message
     * containing a specifier such as %s falls back to its raw text.
     */
    private void logGeneral(String tag, AnLogLevel logLevel, String message, LogData logData) {
        this.notifyLog(tag, logLevel, logData, message);
    }

    private void logGeneral(String tag, AnLogLevel logLevel, String message, Object... messageParams) {
        this.notifyLog(tag, logLevel, null, message, messageParams);
    }

    private void logDebug(Log log) {
        this.notifyLog(log);
    }

    private void logDebug(String tag, String message, LogData logData) {
        this.notifyLog(tag, AnLogLevel.DEBUG, logData, message);
    }

    private void logDebug(String tag, String message, Object... messageParams) {
        this.notifyLog(tag, AnLogLevel.DEBUG, null, message, messageParams);
    }

    private void logInfo(Log log) {
        this.notifyLog(log);
    }

    private void logInfo(String tag, String message, LogData logData) {
        this.notifyLog(tag, AnLogLevel.INFO, logData, message);
    }

    private void logInfo(String tag, String message, Object... messageParams) {
        this.notifyLog(tag, AnLogLevel.INFO, null, message, messageParams);
    }

    private void logWarning(Log log) {
        this.notifyLog(log);
    }

    private void logWarning(String tag, String message, LogData logData) {
        this.notifyLog(tag, AnLogLevel.WARNING, logData, message);
    }

    private void logWarning(String tag, String message, Object... messageParams) {
        this.notifyLog(tag, AnLogLevel.WARNING, null, message, messageParams);
    }

    private void logError(Log log) {
        this.notifyLog(log);
    }

    private void logError(String tag, String message, LogData logData) {
        this.notifyLog(tag, AnLogLevel.ERROR, logData, message);
    }

    private void logError(String tag, String message, Object... messageParams) {
        this.notifyLog(tag, AnLogLevel.ERROR, null, message, messageParams);
    }

    private void logFatal(Log log) {
        this.notifyLog(log);
    }

    private void logFatal(String tag, String message, LogData logData) {
        this.notifyLog(tag, AnLogLevel.FATAL, logData, message);
    }

    private void logFatal(String tag, String message, Object... messageParams) {
        this.notifyLog(tag, AnLogLevel.FATAL, null, message, messageParams);
    }

    // log methods
    public static void log(Log log) {
        getInstance().logGeneral(log);
    }

    public static void log(String tag, AnLogLevel logLevel, String message, LogData logData) {
        getInstance().logGeneral(tag, logLevel, message, logData);
    }

    public static void log(String tag, AnLogLevel logLevel, String message, Object... messageParams) {
        getInstance().logGeneral(tag, logLevel, message, messageParams);
    }

    // debug methods
    public static void debug(Log log) {
        getInstance().logDebug(log);
    }

    public static void debug(String tag, String message, LogData logData) {
        getInstance().logDebug(tag, message, logData);
    }

    public static void debug(String tag, String message, Object... messageParams) {
        getInstance().logDebug(tag, message, messageParams);
    }

    // info methods
    public static void info(Log log) {
        getInstance().logInfo(log);
    }

    public static void info(String tag, String message, LogData logData) {
        getInstance().logInfo(tag, message, logData);
    }

    public static void info(String tag, String message, Object... messageParams) {
        getInstance().logInfo(tag, message, messageParams);
    }

    // warning methods
    public static void warning(Log log) {
        getInstance().logWarning(log);
    }

    public static void warning(String tag, String message, LogData logData) {
        getInstance().logWarning(tag, message, logData);
    }

    public static void warning(String tag, String message, Object... messageParams) {
        getInstance().logWarning(tag, message, messageParams);
    }

    // error methods
    public static void error(Log log) {
        getInstance().logError(log);
    }

    public static void error(String tag, String message, LogData logData) {
        getInstance().logError(tag, message, logData);
    }

    public static void error(String tag, String message, Object... messageParams) {
        getInstance().logError(tag, message, messageParams);
    }

    // fatal methods
    public static void fatal(Log log) {
        getInstance().logFatal(log);
    }

    public static void fatal(String tag, String message, LogData logData) {
        getInstance().logFatal(tag, message, logData);
    }

    public static void fatal(String tag, String message, Object... messageParams) {
        getInstance().logFatal(tag, message, messageParams);
    }

    // setup methods
    public static void registerLogHandler(AnLogHandler anLogHandler, AnLogLevel anLogLevel) {
        getInstance().registerHandler(anLogHandler, anLogLevel);
    }

    public static void unregisterLogHandler(AnLogHandler anLogHandler) {
        getInstance().unRegisterHandler(anLogHandler);
    }

    public static void enableLogging() {
        getInstance().setEnabled(true);
    }

    public static void disableLogging() {
        getInstance().setEnabled(false);
    }

    public static boolean isLoggingEnable() {
        return getInstance().isEnabled();
    }
}
