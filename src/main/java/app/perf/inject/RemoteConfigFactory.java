/*
 * Supplies a lazy Firebase Provider of the RemoteConfigComponent by calling the PerfDependencies
 * module on each get(). The factory passes through that provider unchanged, so the component is
 * only obtained when the receiver calls the provider's own get().
 */
package app.perf.inject;

/**
 * Provides the module's getRemoteConfigProvider value.
 */
public final class RemoteConfigFactory implements javax.inject.Provider<com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent>> {
	private final PerfDependencies module;

	public RemoteConfigFactory(PerfDependencies module) {
		this.module = module;
	}

	public static RemoteConfigFactory create(PerfDependencies module) {
		return new RemoteConfigFactory(module);
	}

	@Override
	public com.google.firebase.inject.Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> get() {
		return module.getRemoteConfigProvider();
	}
}
