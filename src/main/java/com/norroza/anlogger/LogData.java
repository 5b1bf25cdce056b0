package com.norroza.anlogger;

/**
 * Extra data a caller attaches to a Log. The logger only passes it through to the handlers.
 */
public interface LogData {
}
