/*
 * Tests ScopedProvider.of in two ways. The wrapped factory runs only once, even when it returns
 * null. A factory that re-enters its own provider and gets a differing value makes get() throw.
 */
package app.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.inject.Provider;

import org.junit.Test;

public class ScopedProviderTest {

    @Test
    public void computesOnceAndRejectsADifferingRecursiveResult() {
        int[] calls = {0};
        Provider once = ScopedProvider.of(() -> {
            calls[0]++;
            return null;
        });
        // A null result is cached like any other value, so the second get() does not call the
        // factory again.
        assertNull(once.get());
        assertNull(once.get());
        assertEquals(1, calls[0]);

        Provider[] cyclic = new Provider[1];
        cyclic[0] = ScopedProvider.of(() -> {
            int call = ++calls[0];
            // The shared counter is already 1, so this provider's first call is 2 and re-enters.
            // The inner call returns r3, the outer call then returns r2, and the mismatch is
            // reported as "r3 & r2".
            if (call == 2) {
                cyclic[0].get();
            }
            return "r" + call;
        });
        IllegalStateException error = assertThrows(IllegalStateException.class, cyclic[0]::get);
        assertTrue(error.getMessage().contains("r3 & r2"));
    }
}
