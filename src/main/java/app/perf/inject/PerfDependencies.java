package app.perf.inject;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import app.installation.InstallationIdProvider;

/**
 * Hands out the values passed at construction through package-private getters; the perf config,
 * remote config manager and session manager getters return library singletons instead.
 */
public class PerfDependencies
{
	private final com.google.firebase.d_2 firebaseApp;
	private final InstallationIdProvider clock;
	private final u5.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider;
	private final u5.b_2<x1.g_2> transportProvider;

	public PerfDependencies(com.google.firebase.d_2 firebaseApp, InstallationIdProvider clock,
			u5.b_2<com.google.firebase.remoteconfig.c_2> remoteConfigProvider, u5.b_2<x1.g_2> transportProvider)
	{
		this.firebaseApp = firebaseApp;
		this.clock = clock;
		this.remoteConfigProvider = remoteConfigProvider;
		this.transportProvider = transportProvider;
	}

	/**
	 * Nothing is cached here; every call goes back to a_2.g().
	 */
	com.google.firebase.perf.config.a_2 getPerfConfig()
	{
		return com.google.firebase.perf.config.a_2.g();
	}

	com.google.firebase.d_2 getFirebaseApp()
	{
		return firebaseApp;
	}

	InstallationIdProvider getClock()
	{
		return clock;
	}

	u5.b_2<com.google.firebase.remoteconfig.c_2> getRemoteConfigProvider()
	{
		return remoteConfigProvider;
	}

	/**
	 * Library singletons, not constructor values, so these two cannot be replaced per instance.
	 */
	RemoteConfigManager getRemoteConfigManager()
	{
		return RemoteConfigManager.getInstance();
	}

	SessionManager getSessionManager()
	{
		return SessionManager.getInstance();
	}

	u5.b_2<x1.g_2> getTransportProvider()
	{
		return transportProvider;
	}
}
