package context;

import functions.FoldOperation;

/**
 * A set of elements addressed by Key that can be looked up, combined, trimmed and folded.
 */
public interface CoroutineContext {
    Element get(Key key);

    Object fold(Object initial, FoldOperation operation);

    CoroutineContext plus(CoroutineContext context);

    CoroutineContext minusKey(Key key);
}
