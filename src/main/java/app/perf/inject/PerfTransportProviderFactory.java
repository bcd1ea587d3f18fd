package app.perf.inject;

public final class PerfTransportProviderFactory implements gb.a_2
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

	public static u5.b_2<x1.g_2> provideTransport(PerfDependencies module)
	{
		// Passes the module's stored provider and the message for a non-@Nullable @Provides method
		// to bb.b_2.c.
		return bb.b_2
				.c(module.getTransportProvider(), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public u5.b_2<x1.g_2> get()
	{
		// Reads the module's provider again on every call; this factory keeps no copy.
		return provideTransport(module);
	}
}
