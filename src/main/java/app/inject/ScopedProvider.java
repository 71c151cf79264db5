/*
 * Caches the first value a ProviderSource returns, using double-checked locking over volatile
 * fields, and then drops the source so later get calls return the cached object without taking the
 * lock.
 */
package app.inject;

import javax.inject.Provider;

public final class ScopedProvider implements Provider {
    /**
     * Sentinel meaning no value yet; it is compared by identity, so a factory that returns null
     * still caches that null.
     */
    public static final Object UNSET = new Object();
    public volatile ProviderSource factory;
    public volatile Object value;

    public static Provider of(ProviderSource factory) {
        if ((Object) factory instanceof ScopedProvider)
            return factory;

        ScopedProvider provider = new ScopedProvider();
        provider.value = UNSET;
        provider.factory = factory;
        return provider;
    }

    @Override
    public final Object get() {
        Object value = this.value;
        Object unset = UNSET;
        // Fast path: once value holds anything other than UNSET, get returns it without
        // synchronizing.
        if (value == unset) {
            synchronized (this) {
                value = this.value;
                if (value == unset) {
                    value = factory.get();
                    // A recursive get on the same thread re-enters the lock and may already have
                    // stored a value; if that differs from this result, the call throws.
                    Object existing = this.value;
                    if (existing != unset && existing != value)
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                                + existing + " & " + value + ". This is likely due to a circular dependency.");

                    this.value = value;
                    factory = null;
                }
            }
        }
        return value;
    }
}
