/*
 * Generic builder contract: build() returns the assembled object of type T.
 */
package ir.talriza.core;

public interface IBuilder<T> {
    T build();
}
