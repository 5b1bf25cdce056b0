/*
 * Registers two handlers at different levels on the static AnLogger and logs one message at each
 * level from debug to fatal. It then checks that each handler received only the messages at or
 * above its own level, in the order they were logged.
 */
package com.norroza.anlogger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnLoggerTest {
    @Test
    public void aHandlerGetsOnlyLogsAtOrAboveItsLevel() {
        List<String> debugAndUp = new ArrayList<>();
        List<String> errorAndUp = new ArrayList<>();
        AnLogHandler debugHandler = log -> debugAndUp.add(log.getMessage());
        AnLogHandler errorHandler = log -> errorAndUp.add(log.getMessage());
        AnLogger.registerLogHandler(errorHandler, AnLogLevel.ERROR);
        AnLogger.registerLogHandler(debugHandler, AnLogLevel.DEBUG);
        AnLogger.enableLogging();

        AnLogger.debug("TEST", "debug");
        AnLogger.info("TEST", "info");
        AnLogger.warning("TEST", "warning");
        AnLogger.error("TEST", "error");
        AnLogger.fatal("TEST", "fatal");
        // Unregistering before the asserts takes both handlers off the static logger, so later
        // tests that log do not add to these lists.
        AnLogger.unregisterLogHandler(debugHandler);
        AnLogger.unregisterLogHandler(errorHandler);

        assertEquals(Arrays.asList("debug", "info", "warning", "error", "fatal"), debugAndUp);
        assertEquals(Arrays.asList("error", "fatal"), errorAndUp);
    }
}
