/*
 * A two-argument function whose kind picks between two folds over coroutine context elements. Kind
 * 0 joins the elements' strings with commas. Any other kind adds one element to an accumulated
 * context, replacing any element with the same key and keeping a continuation interceptor split
 * out from the rest.
 */
package context;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class ContextFold extends Lambda implements Function2 {
    public static final ContextFold NAME_FOLD = new ContextFold(2, 0);
    public static final ContextFold CONTEXT_FOLD = new ContextFold(2, 1);
    public final int kind;

    public ContextFold(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object accumulator, Object value) {
        switch (this.kind) {
            case 0: {
                String acc = (String) accumulator;
                Element element = (Element) value;
                // The first element is taken alone, and later ones follow ", ". Folding A then B
                // from "" gives "A" and then "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: {
                CoroutineContext acc = (CoroutineContext) accumulator;
                Element element = (Element) value;
                CoroutineContext result = element;
                // Removing the element's key first makes a new element replace an old one with the
                // same key instead of sitting beside it.
                CoroutineContext current = acc.minusKey(element.getKey());
                EmptyCoroutineContext empty = EmptyCoroutineContext.INSTANCE;
                // If nothing else remains, the element alone is the result.
                if (current != empty) {
                    ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
                    ContinuationInterceptor interceptor = (ContinuationInterceptor) current.get(key);
                    if (interceptor == null) {
                        result = new CombinedContext(element, current);
                    } else {
                        CoroutineContext rest = current.minusKey(key);
                        result = rest == empty ? new CombinedContext(interceptor, result)
                                : new CombinedContext(interceptor, new CombinedContext(element, rest));
                    }
                }
                return result;
            }
        }
    }
}
