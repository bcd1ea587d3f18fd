/*
 * Supplies the performance RemoteConfigManager to the dependency graph by calling the
 * PerfDependencies module's getRemoteConfigManager. Nothing is stored but the module, so each
 * get() asks the module again.
 */
package app.perf.inject;

/**
 * Provides the module's getRemoteConfigManager value.
 */
public final class RemoteConfigManagerFactory implements javax.inject.Provider<com.google.firebase.perf.config.RemoteConfigManager> {
	private final PerfDependencies module;

	public RemoteConfigManagerFactory(PerfDependencies module) {
		this.module = module;
	}

	public static RemoteConfigManagerFactory create(PerfDependencies module) {
		return new RemoteConfigManagerFactory(module);
	}

	@Override
	public com.google.firebase.perf.config.RemoteConfigManager get() {
		return module.getRemoteConfigManager();
	}
}
