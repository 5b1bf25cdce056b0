/*
 * Holds one log record in final fields, together with the builder that creates it. LogBuilder
 * collects tag, level, message and params, plus optional data, culprit, exception and timestamp.
 * build passes these to the private constructor, which is the only way to make a Log. The message
 * is stored raw, and getFormattedMessage applies the params only when asked.
 */
package com.norroza.anlogger;

import java.util.MissingFormatArgumentException;

public class Log {
    private final String tag;
    private final LogData logData;
    private final AnLogLevel anLogLevel;
    private final String culprit;
    private final String message;
    private final Object[] params;
    private final Throwable exception;
    private final long timestamp;

    private Log(String tag, LogData logData, AnLogLevel anLogLevel, String culprit, String message, Object[] params, Throwable exception, long timestamp) {
        this.tag = tag;
        this.logData = logData;
        this.anLogLevel = anLogLevel;
        this.culprit = culprit;
        this.message = message;
        this.params = params;
        this.exception = exception;
        this.timestamp = timestamp;
    }

    public String getTag() {
        return tag;
    }

    public LogData getLogData() {
        return logData;
    }

    public AnLogLevel getAnLogLevel() {
        return anLogLevel;
    }

    public String getCulprit() {
        return culprit;
    }

    public String getMessage() {
        // Callers get an empty string rather than null when no message was given.
        if (message == null)
            return "";

        return message;
    }

    public Object[] getParams() {
        return params;
    }

    /**
     * Extra params are ignored by String.format. When too few are given, the raw message comes
     * back: "%s-%d" with {"a"} returns "%s-%d", while {"a", 2} gives "a-2". Other format errors
     * are not caught.
     */
    public static String getFormattedMessage(String message, Object[] params) {
        try {
            return String.format(message, params);
        } catch (MissingFormatArgumentException e) {
            return message;
        }
    }

    public static String getFormattedMessage(Log log) {
        return getFormattedMessage(log.getMessage(), log.getParams());
    }

    public Throwable getException() {
        return exception;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class LogBuilder implements Builder<Log> {
        private final String tag;
        private LogData logData = null;
        private final AnLogLevel anLogLevel;
        private String culprit;
        private final String message;
        private final Object[] params;
        private Throwable exception;
        private long timestamp;

        public LogBuilder(String tag, AnLogLevel anLogLevel, String message, Object[] params) {
            this.tag = tag;
            this.anLogLevel = anLogLevel;
            this.message = message;
            // Swapping null for an empty array means a built Log never returns null from
            // getParams.
            if (params == null)
                this.params = new Object[0];
            else
                this.params = params;
        }

        public LogBuilder setLogData(LogData logData) {
            this.logData = logData;
            return this;
        }

        /**
         * With null, a culprit is derived from the level name in title case plus the formatted
         * message. For example, a level whose toString is WARNING with "disk %s" and {"full"}
         * gives "[Warning] disk full". AnLogger never calls this method, so its records keep a
         * null culprit.
         */
        public LogBuilder setCulprit(String culprit) {
            if (culprit == null) {
                String level = anLogLevel.toString().toLowerCase();
                this.culprit = String.format("[%c%s] %s", Character.toUpperCase(level.charAt(0)),
                        level.substring(1), getFormattedMessage(message, params));
            } else
                this.culprit = culprit;
            return this;
        }

        public LogBuilder setException(Throwable exception) {
            this.exception = exception;
            return this;
        }

        public LogBuilder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * This overwrites any exception set earlier, and a later setException overwrites the
         * trace, so the last call wins.
         */
        public LogBuilder setStackTrace() {
            // Captures the current stack trace in a dummy exception
            this.exception = new DummyLogException();
            return this;
        }

        @Override
        public Log build() {
            return new Log(this.tag, this.logData, this.anLogLevel, this.culprit, this.message
                    , this.params, this.exception, this.timestamp);
        }
    }
}
