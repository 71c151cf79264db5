/*
 * Checks that the pool hands back the most recently released object first and holds at most its
 * capacity. It also checks that releaseUnique throws on an object the pool already holds, and that
 * a capacity of zero is rejected.
 */
package app.util.pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ObjectPoolTest {

    @Test
    public void poolIsLastInFirstOutAndBounded() {
        ObjectPool<StringBuilder> pool = new ObjectPool<>(2);
        StringBuilder a = new StringBuilder(), b = new StringBuilder(), c = new StringBuilder();
        assertTrue(pool.releaseUnique(a));
        assertThrows(IllegalStateException.class, () -> pool.releaseUnique(a));
        pool.release(b);
        // With a and b held, the pool of two is full: releaseUnique refuses c with false and the
        // plain release drops it, so acquiring yields b, then a, then null.
        assertFalse(pool.releaseUnique(c));
        pool.release(c);

        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        assertNull(pool.acquire());
        assertThrows(IllegalArgumentException.class, () -> new ObjectPool<StringBuilder>(0));
    }
}
