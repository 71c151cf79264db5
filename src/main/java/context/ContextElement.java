package context;

import elements.ElementDefaults;

import functions.FoldOperation;

/**
 * A single element is itself a one-entry context; get, plus and minusKey defer to ElementDefaults,
 * and fold applies the operation exactly once.
 */
public abstract class ContextElement implements Element {
    public final Key key;

    public ContextElement(Key key) {
        this.key = key;
    }

    @Override
    public Element get(Key key) {
        return ElementDefaults.get(this, key);
    }

    @Override
    public final Object fold(Object initial, FoldOperation operation) {
        return operation.apply(initial, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return ElementDefaults.plus(this, context);
    }

    @Override
    public final Key getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(Key key) {
        return ElementDefaults.minusKey(this, key);
    }
}
