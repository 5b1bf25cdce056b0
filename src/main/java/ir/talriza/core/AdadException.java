/*
 * Unchecked SDK exception holding a message and, optionally, the cause it wraps.
 */
package ir.talriza.core;

/**
 * Unchecked exception of the SDK. It is Serializable, so it can travel in a Bundle.
 */
public class AdadException extends RuntimeException {

    public AdadException(String message) {
        super(message);
    }

    public AdadException(String message, Throwable cause) {
        super(message, cause);
    }
}
