/*
 * Hands the Firebase app from the PerfDependencies module to the dependency graph. The factory
 * keeps only the module, so each get() asks the module again rather than returning a stored value.
 */
package app.perf.inject;

/**
 * Provides the module's getFirebaseApp value.
 */
public final class FirebaseAppFactory implements javax.inject.Provider<com.google.firebase.FirebaseApp> {
	private final PerfDependencies module;

	public FirebaseAppFactory(PerfDependencies module) {
		this.module = module;
	}

	public static FirebaseAppFactory create(PerfDependencies module) {
		return new FirebaseAppFactory(module);
	}

	@Override
	public com.google.firebase.FirebaseApp get() {
		return module.getFirebaseApp();
	}
}
