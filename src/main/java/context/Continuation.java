/*
 * Callback that receives a coroutine's result and exposes the context that coroutine runs in.
 */
package context;

import kotlin.coroutines.CoroutineContext;

public interface Continuation {
    void resumeWith(Object result);

    CoroutineContext getContext();
}
