/*
 * Loads images through Picasso from a URL, content Uri, file or drawable resource, and applies a
 * data-saving rule. init installs a Picasso singleton backed by an OkHttp client with a disk cache
 * and a statistics interceptor, listens for network changes, and loads two saved data switches
 * into LiveData whose observers save every change. The loadX factories return an ImageRequest
 * whose into() picks a cache-only policy when the image goes to a MallcommImageView and the
 * current connection's switch is off. On failure a MallcommImageView shows a retry control that
 * reloads from the network, and a later success hides it. Connection and switch state live in
 * static fields shared by all requests.
 */
package com.fenvaza.mallcomm.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.OkHttp3Downloader;
import com.fenvaza.mallcomm.MallcommApplication;
import com.fenvaza.mallcomm.views.MallcommImageView;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.squareup.picasso.Callback;
import network.HttpClientProvider;

import java.io.File;

public class MediaScanner {
    /**
     * One image load; createRequestCreator uses the first source present, in the order url, uri,
     * file, resourceId.
     */
    public static class ImageRequest {
        int resourceId;
        Uri uri;
        File file;
        Drawable placeholderDrawable;
        String url;
        int placeholderResId;
        /**
         * Allows the cache-only policy; the resource constructor and the retry action set it
         * false.
         */
        boolean offlineFallback = true;

        ImageRequest(int resourceId)
        {
            this.offlineFallback = false;
            this.resourceId = resourceId;
        }

        ImageRequest(Uri uri)
        {
            this.uri = uri;
        }

        ImageRequest(File file)
        {
            this.file = file;
        }

        ImageRequest(String url)
        {
            this.url = url;
        }

        public ImageRequest placeholder(int resId)
        {
            placeholderResId = resId;
            return this;
        }

        public ImageRequest placeholderDrawable(Drawable drawable) {
            this.placeholderDrawable = drawable;
            return this;
        }

        public void into(ImageView imageView)
        {
            // Wraps the caller-free load with a callback that drives the retry control of a
            // MallcommImageView; other ImageViews get no retry.
            loadWithOfflineCheck(imageView,new Callback() {
                @Override
                public void onError(Exception e) {

                    if (imageView instanceof MallcommImageView) {
                        MallcommImageView miw = (MallcommImageView)imageView;
                        // a retry ignores the data switches and loads from the network
                        miw.showRetry(view -> {
                            // Cleared before reloading so loadWithOfflineCheck applies no policy;
                            // it stays cleared for this request afterwards.
                            offlineFallback = false;
                            into(miw);
                        });

                    }
                }

                @Override
                public void onSuccess() {
                    if (imageView instanceof MallcommImageView) {
                        MallcommImageView miw = (MallcommImageView)imageView;
                        miw.hideRetry();

                    }
                }
            });
        }

        RequestCreator createRequestCreator()
        {
            try
            {
                RequestCreator creator = null;
                // An empty URL falls through to the other sources; with no source set the result
                // is null and loadInto loads nothing.
                if (url != null && url.isEmpty() == false)
                {
                    creator = Picasso.get().load(url);
                }
                else if (uri != null)
                {
                    creator = Picasso.get().load(uri);
                }
                else if (file != null)
                {
                    creator = Picasso.get().load(file);
                }
                else if (resourceId != 0)
                {
                    creator = Picasso.get().load(resourceId);
                }


                return creator;
            }
            catch (Exception e)
            {
                // The exception is reported and null is returned, so a failed setup skips the load
                // instead of crashing.
                MallcommApplication.reportException(e);
                return null;
            }
        }

        private void loadInto(ImageView imageView, Callback callback, NetworkPolicy policy)
        {
            RequestCreator creator = createRequestCreator();
            if (creator != null) {
                // When both placeholders are set, the resource id wins.
                if (placeholderResId != 0) {
                    creator.placeholder(placeholderResId);
                } else if (placeholderDrawable != null) {
                    creator.placeholder(placeholderDrawable);
                }
                // A null policy leaves Picasso's default behavior, which may use the network.
                if (policy != null) {
                    creator.networkPolicy(policy).into(imageView, callback);
                } else {
                    creator.into(imageView, callback);
                }
            }

        }

        public void loadWithOfflineCheck(ImageView imageView, Callback callback)
        {
            Logger.log("Picasso Stats",Picasso.get().getSnapshot().toString());
            NetworkPolicy policy = null;
            // Mobile data is checked first, but onNetworkChanged keeps at most one of the two
            // flags true. On Wi-Fi with wifiDataSwitch false the policy is OFFLINE, so Picasso
            // uses only cached images and a cache miss triggers onError and the retry control.
            // When disconnected, no policy is set.
            if (offlineFallback && imageView instanceof MallcommImageView)
            {

                if (mobileDataConnected)
                {
                    if (!mobileDataSwitchOn) {

                        policy = NetworkPolicy.OFFLINE;
                    }
                }
                else if (wifiConnected) {
                   if (!wifiDataSwitchOn) {
                        policy = NetworkPolicy.OFFLINE;
                    }
                }
            }
            loadInto(imageView, callback,policy);
        }
    }



    private static final MediaScanner INSTANCE = new MediaScanner();
    /**
     * Written by the network listener and the switch observers and read by every request; the
     * connection flags stay false until a connected event arrives.
     */
    private static boolean wifiConnected = false;
    private static boolean mobileDataConnected = false;
    private static boolean mobileDataSwitchOn;
    private static  boolean wifiDataSwitchOn;
    private static RemoteFileInfo.FileInfoCacheInterceptor statsListener;

    /**
     * LiveData setValue and observeForever must run on the main thread, so init and any writer of
     * these must too.
     */
    public static androidx.lifecycle.MutableLiveData<Boolean> wifiDataSwitch = new androidx.lifecycle.MutableLiveData<>();
    public static androidx.lifecycle.MutableLiveData<Boolean> mobileDataSwitch = new androidx.lifecycle.MutableLiveData<>();

    /**
     * A connected event sets its own type's flag and clears the other. Null or a
     * disconnected state clears both.
     */
    private static void onNetworkChanged(NetworkMonitor.NetworkState networkState) {
        // A connected state of any type other than WIFI or MobileData leaves both flags as they
        // were.
        if (networkState != null && networkState.isConnected()) {
            switch (networkState.networkType) {
                case WIFI:
                    wifiConnected = true;
                    mobileDataConnected = false;
                    break;
                case MobileData:
                    mobileDataConnected = true;
                    wifiConnected = false;
                    break;
            }
        }
        else {
            mobileDataConnected = false;
            wifiConnected = false;
        }
    }

    private static void saveMobileDataSwitch(SharedPreferences prefs, Boolean value) {
        // A null value is stored as false.
        mobileDataSwitchOn = Boolean.TRUE.equals(value);
        // apply() writes the preference asynchronously; the static field is already updated for
        // the next load.
        prefs.edit().putBoolean("MobileDataSwitchOn",mobileDataSwitchOn).apply();
    }

    private static void saveWifiDataSwitch(SharedPreferences prefs, Boolean value) {
        wifiDataSwitchOn = Boolean.TRUE.equals(value);
        prefs.edit().putBoolean("WIFIDataSwitchOn",wifiDataSwitchOn).apply();
    }

    public static void init(Context context) {
        File cacheDirectory = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");

        statsListener = new RemoteFileInfo.FileInfoCacheInterceptor();
        OkHttpClient client = HttpClientProvider.getInstance().newClientBuilder()
                .addInterceptor(statsListener)
                .cache(new Cache(cacheDirectory, 1024 * 1024 * 50))
                .build();

        Picasso picasso = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(client))
                .build();

        try {
            Picasso.setSingletonInstance(picasso);
        }
        catch (IllegalStateException e)
        {
            //swallow, this happens when picasso has already been initialized.
        }

        NetworkMonitor networkService = new NetworkMonitor(MallcommApplication.getInstance());
        // A static method reference, so the listener updates the shared flags whatever
        // ImageRequest is active.
        networkService.addListener(MediaScanner::onNetworkChanged);

        SharedPreferences p = MallcommApplication.getInstance().getSharedPreferences("MediaPreferences",Context.MODE_PRIVATE);

        // With nothing saved, both switches default to true, meaning network loads are allowed.
        mobileDataSwitch.setValue(p.getBoolean("MobileDataSwitchOn",true));
        wifiDataSwitch.setValue(p.getBoolean("WIFIDataSwitchOn", true));

        Observer<Boolean> saveMobileDataObserver = (Boolean value) -> saveMobileDataSwitch(p,value);
        // The values are set before observing, so observeForever delivers the current value at
        // once and that first call fills the static switch fields.
        mobileDataSwitch.observeForever(saveMobileDataObserver);
        Observer<Boolean> saveWifiDataObserver = (Boolean value) -> saveWifiDataSwitch(p,value);
        wifiDataSwitch.observeForever(saveWifiDataObserver);

    }

    public static MediaScanner getInstance()
    {
        return INSTANCE;
    }

    /**
     * Makes Picasso drop its cached copy for this Uri, so the next load of it fetches again.
     */
    public void invalidate(Uri uri) {
        Picasso.get().invalidate(uri);
    }

    /**
     * Each call returns a new request meant to be chained, for example with placeholder(...), and
     * ended with into(...).
     */
    public ImageRequest loadResource(int resourceId)
    {
        return new ImageRequest(resourceId);
    }

    public ImageRequest loadUri(Uri uri)
    {
        return new ImageRequest(uri);
    }

    public ImageRequest loadFile(File file) {
        return new ImageRequest(file);
    }

    public ImageRequest loadUrl(String url) {
        return new ImageRequest(url);
    }
}
