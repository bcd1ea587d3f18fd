/*
 * Provider that returns the transport provider stored in a PerfDependencies. get() delegates to
 * the static provideTransport. That method hands the stored value to Preconditions.checkNotNull,
 * so a module holding null throws instead of returning null. create is a static factory equivalent
 * to the constructor.
 */
package app.perf.inject;

public final class PerfTransportProviderFactory implements javax.inject.Provider
{
	private final PerfDependencies module;

	public PerfTransportProviderFactory(PerfDependencies module)
	{
		this.module = module;
	}

	public static PerfTransportProviderFactory create(PerfDependencies module)
	{
		return new PerfTransportProviderFactory(module);
	}

	public static com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> provideTransport(PerfDependencies module)
	{
		// Passes the module's stored provider and the message for a non-@Nullable @Provides method
		// to Preconditions.checkNotNull.
		return dagger.internal.Preconditions
				.checkNotNull(module.getTransportProvider(), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public com.google.firebase.inject.Provider<com.google.android.datatransport.TransportFactory> get()
	{
		// Reads the module each time, so it returns whatever transport provider the module
		// currently holds.
		return provideTransport(module);
	}
}
