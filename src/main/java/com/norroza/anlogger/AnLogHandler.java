/*
 * Callback through which each accepted Log reaches a registered handler.
 */
package com.norroza.anlogger;

/**
 * Receives each Log at or above the level the handler was registered with.
 */
public interface AnLogHandler {
    void onLog(Log log);
}
