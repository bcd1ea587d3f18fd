/*
 * Holds the dependencies for Firebase Performance that are passed in at construction and hands
 * them out through package-private getters. The Firebase app, the installation-id provider and the
 * remote-config and transport providers are stored and returned as given. The config resolver,
 * remote config manager and session manager are not stored; each getter returns the library
 * singleton on every call. PerfTransportProviderFactory reads the transport provider from here.
 */
package app.perf.inject;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import app.installation.InstallationIdProvider;

public class PerfDependencies
{
	private final FirebaseApp firebaseApp;
	private final InstallationIdProvider clock;
	private final Provider<RemoteConfigComponent> remoteConfigProvider;
	private final Provider<TransportFactory> transportProvider;

	public PerfDependencies(FirebaseApp firebaseApp, InstallationIdProvider clock,
			Provider<RemoteConfigComponent> remoteConfigProvider, Provider<TransportFactory> transportProvider)
	{
		this.firebaseApp = firebaseApp;
		this.clock = clock;
		this.remoteConfigProvider = remoteConfigProvider;
		this.transportProvider = transportProvider;
	}

	/**
	 * Nothing is cached here; every call goes back to ConfigResolver.getInstance().
	 */
	ConfigResolver getPerfConfig()
	{
		return ConfigResolver.getInstance();
	}

	FirebaseApp getFirebaseApp()
	{
		return firebaseApp;
	}

	InstallationIdProvider getClock()
	{
		return clock;
	}

	Provider<RemoteConfigComponent> getRemoteConfigProvider()
	{
		return remoteConfigProvider;
	}

	RemoteConfigManager getRemoteConfigManager()
	{
		// Like getPerfConfig, fetched from the singleton on each call rather than held in a field.
		return RemoteConfigManager.getInstance();
	}

	SessionManager getSessionManager()
	{
		return SessionManager.getInstance();
	}

	Provider<TransportFactory> getTransportProvider()
	{
		return transportProvider;
	}
}
