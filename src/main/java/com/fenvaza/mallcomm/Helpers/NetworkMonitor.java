package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners each time the default network connects, changes or goes away.
 */
public class NetworkMonitor {

    public enum NetworkType {
        WIFI,
        MobileData,
        Other
    }

    public static class NetworkState {
        public final NetworkType networkType;
        private final boolean connected;

        NetworkState(NetworkType networkType, boolean connected) {
            this.networkType = networkType;
            this.connected = connected;
        }

        public boolean isConnected() {
            return connected;
        }
    }

    public interface Listener {
        void onNetworkChanged(NetworkState state);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public NetworkMonitor(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                NetworkType type = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ? NetworkType.WIFI
                        : capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ? NetworkType.MobileData : NetworkType.Other;
                notifyListeners(new NetworkState(type, true));
            }

            @Override
            public void onLost(Network network) {
                notifyListeners(new NetworkState(NetworkType.Other, false));
            }
        });
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    private void notifyListeners(NetworkState state) {
        for (Listener listener : listeners) {
            listener.onNetworkChanged(state);
        }
    }
}
