/*
 * Generic one-way conversion used by the target mappers.
 */
package ir.talriza.core.model.mapper;

/**
 * Maps an entity of type F to a model of type T.
 */
public interface IMapper<T, F> {
    T transform(F from);
}
