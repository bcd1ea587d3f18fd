/*
 * Hands the graph whatever the PerfDependencies module's getClock returns, typed as an
 * InstallationIdProvider. Nothing is stored here besides the module, so each get() calls the
 * module again.
 */
package app.perf.inject;

/**
 * Provides the module's getClock value.
 */
public final class InstallationsFactory implements javax.inject.Provider<app.installation.InstallationIdProvider> {
	private final PerfDependencies module;

	public InstallationsFactory(PerfDependencies module) {
		this.module = module;
	}

	public static InstallationsFactory create(PerfDependencies module) {
		return new InstallationsFactory(module);
	}

	@Override
	public app.installation.InstallationIdProvider get() {
		return module.getClock();
	}
}
