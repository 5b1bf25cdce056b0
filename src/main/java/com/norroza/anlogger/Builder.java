/*
 * Single-method interface for objects that produce a T.
 */
package com.norroza.anlogger;

public interface Builder<T> {
    T build();
}
