/*
 * Supplies the performance ConfigResolver to the dependency graph by calling the PerfDependencies
 * module's getPerfConfig. The factory stores only the module and asks it again on each get().
 */
package app.perf.inject;

/**
 * Provides the module's getPerfConfig value.
 */
public final class PerfConfigFactory implements javax.inject.Provider<com.google.firebase.perf.config.ConfigResolver> {
	private final PerfDependencies module;

	public PerfConfigFactory(PerfDependencies module) {
		this.module = module;
	}

	public static PerfConfigFactory create(PerfDependencies module) {
		return new PerfConfigFactory(module);
	}

	@Override
	public com.google.firebase.perf.config.ConfigResolver get() {
		return module.getPerfConfig();
	}
}
