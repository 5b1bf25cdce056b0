package com.norroza.anlogger;

/**
 * Never thrown: it is created only so that its stack trace records where a log was made.
 */
public class DummyLogException extends Exception {
}
