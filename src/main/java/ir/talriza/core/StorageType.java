/*
 * Three ways a stored file name is interpreted when it is resolved.
 */
package ir.talriza.core;

/**
 * Where FileManagerImpl resolves a file name: under the cache directory (PRIVATE), as a path
 * (PUBLIC), or as a file URI (URI).
 */
public enum StorageType {
    STORAGE_METHOD_PRIVATE,
    STORAGE_METHOD_PUBLIC,
    STORAGE_METHOD_URI
}
