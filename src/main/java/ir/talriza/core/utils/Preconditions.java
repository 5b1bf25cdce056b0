/*
 * Argument guard that fails fast with a NullPointerException carrying no message.
 */
package ir.talriza.core.utils;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * @throws NullPointerException when reference is null
     */
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
