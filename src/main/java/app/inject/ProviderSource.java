package app.inject;

import providers.Provider;

/**
 * Marks providers that ScopedProvider.of can wrap.
 */
public interface ProviderSource extends Provider {
}
