/*
 * Tests CombinedContext lookup, printing, folding, key removal, equality and replacement, and the
 * two ContextFold functions. It uses Named elements under three distinct keys.
 */
package context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;

public class CombinedContextTest {
    /**
     * Prints as its name, so toString and fold results read as letters in the order the elements
     * are visited.
     */
    static final class Named extends ContextElement {
        final String name;

        Named(String name, CoroutineContext.Key<Named> key) {
            super(key);
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Each key is a separate anonymous instance, so A, B and C differ from each other by identity
     * alone.
     */
    static final CoroutineContext.Key<Named> A = new CoroutineContext.Key<Named>() { };
    static final CoroutineContext.Key<Named> B = new CoroutineContext.Key<Named>() { };
    static final CoroutineContext.Key<Named> C = new CoroutineContext.Key<Named>() { };

    @Test
    public void combinedContextLooksUpFoldsAndTrims() {
        Named a = new Named("A", A), b = new Named("B", B), c = new Named("C", C);
        // The constructor takes the newest element first and the older context second, so abc
        // nests as ((a, b), c), yet printing and folding visit a, b, c in order.
        CombinedContext ab = new CombinedContext(b, a);
        CombinedContext abc = new CombinedContext(c, ab);

        assertSame(a, abc.get(A));
        assertNull(ab.get(C));
        assertEquals("[A, B, C]", abc.toString());
        assertEquals("ABC", abc.fold("", (acc, element) -> acc + element));
        // Removing the outermost key returns the left context itself, and removing one of two
        // elements returns the lone survivor. Removing an absent key, such as the dispatcher's,
        // returns the same instance.
        assertSame(ab, abc.minusKey(C));
        assertSame(b, ab.minusKey(A));
        assertSame(abc, abc.minusKey(Dispatchers.getUnconfined().getKey()));
        // Removing the innermost a rebuilds a new (c, b) chain, so this checks equality by value
        // rather than by identity.
        assertEquals(new CombinedContext(c, b), abc.minusKey(A));
        assertEquals(abc, new CombinedContext(c, new CombinedContext(b, a)));
        assertNotEquals(abc, ab);
        Named b2 = new Named("B2", B);
        // Adding b2 under the existing key B replaces b while keeping c reachable.
        assertSame(b2, abc.plus(b2).get(B));
        assertSame(c, abc.plus(b2).get(C));
    }

    @Test
    public void contextFoldKeepsTheInterceptorOutermost() {
        Named a = new Named("A", A), b = new Named("B", B), b2 = new Named("B2", B);
        CoroutineContext interceptor = Dispatchers.getUnconfined();

        // Fold b into a context whose outer element is the Unconfined dispatcher: the result keeps
        // the dispatcher outermost and puts b beneath it, next to a.
        CombinedContext folded = (CombinedContext) ContextFold.CONTEXT_FOLD.invoke(
                new CombinedContext((CoroutineContext.Element) interceptor, a), b);
        assertSame(interceptor, folded.getElement());
        assertEquals(new CombinedContext(b, a), folded.getLeft());
        // An element of the same key replaces the old one.
        assertEquals(new CombinedContext(b2, a), ContextFold.CONTEXT_FOLD.invoke(new CombinedContext(b, a), b2));
        // NAME_FOLD joins the accumulated text and the element's name with a comma and a space.
        assertEquals("A, B", ContextFold.NAME_FOLD.invoke("A", b));
    }
}
