/*
 * Orders log levels from least to most severe for AnLogger's filtering.
 */
package com.norroza.anlogger;

/**
 * Log levels from lowest to highest. AnLogger compares their ordinals, so the order matters.
 */
public enum AnLogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL
}
