// Stand-in for Bukkit's org.bukkit.plugin.RegisteredServiceProvider (1.7.10 API).
package org.bukkit.plugin;

/**
 * Keeps no service, plugin or priority.
 */
public class RegisteredServiceProvider<T> {
    private final T provider;

    public RegisteredServiceProvider(T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
