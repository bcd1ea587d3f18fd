/*
 * Supplies the performance SessionManager to the graph by calling the PerfDependencies module's
 * getSessionManager. The factory keeps only the module and forwards to it on each get().
 */
package app.perf.inject;

/**
 * Provides the module's getSessionManager value.
 */
public final class SessionManagerFactory implements javax.inject.Provider<com.google.firebase.perf.session.SessionManager> {
	private final PerfDependencies module;

	public SessionManagerFactory(PerfDependencies module) {
		this.module = module;
	}

	public static SessionManagerFactory create(PerfDependencies module) {
		return new SessionManagerFactory(module);
	}

	@Override
	public com.google.firebase.perf.session.SessionManager get() {
		return module.getSessionManager();
	}
}
