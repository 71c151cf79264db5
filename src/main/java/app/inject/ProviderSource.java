/*
 * A javax.inject Provider type that ScopedProvider.of accepts as the factory whose value gets
 * cached.
 */
package app.inject;

import javax.inject.Provider;

public interface ProviderSource extends Provider {
}
