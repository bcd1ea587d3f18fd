/*
 * Receives Firebase Cloud Messaging callbacks for the app and forwards their results. New
 * registration tokens, and the token fetched on demand by fetchToken, are passed to
 * ApiHelper.saveFirebaseToken. Each incoming message is logged and traced, then handleMessage
 * checks its data payload. Only payloads whose "appid" equals this build's R.integer.appid become
 * a PushMessage for AppRouter. Any exception raised while handling a message is reported through
 * MallcommApplication and does not propagate out of the service callback.
 */
package com.fenvaza.mallcomm.Firebase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;

import router.AppRouter;

import push.message.PushMessage;

import java.util.Map;

import com.google.android.gms.tasks.Task;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Set only in onMessageReceived and onNewToken, so getInstance returns null until one of them has run on this instance
     * in the current process.
     */
    private static MyFirebaseMessagingService instance = null;

    /**
     * Saves task.getResult() as the token string only when task.isSuccessful() is true and the value is non-null; in
     * every other case nothing is saved.
     */
    private static void saveTokenIfSuccessful(Task task)
    {
        if (task.isSuccessful() && task.getResult() != null)
        {
            ApiHelper.saveFirebaseToken((String) task.getResult());
        }
    }

    public static void fetchToken() {
        // Returns at once; the token is saved later, when the listener runs on completion of the
        // asynchronous getToken request.
        com.google.firebase.messaging.FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> saveTokenIfSuccessful(task));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);
        instance = this;
        com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "onMessageReceived");
        com.fenvaza.mallcomm.Helpers.DebugTracer.getInstance().logPush(remoteMessage);
        handleMessage(remoteMessage);
    }

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        instance = this;
        ApiHelper.saveFirebaseToken(token);
    }

    public void handleMessage(RemoteMessage remoteMessage)
    {
        try
        {
            com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "From: " + remoteMessage.getFrom());
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "Message notification body: " + remoteMessage.getNotification().getBody());
            }
            Map<String, String> payload = remoteMessage.getData();
            if (payload.size() > 0) {
                com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "Message data payload: " + payload);
                // Payloads without an "appid" key are only logged and never routed.
                if (payload.containsKey("appid")) {
                    // appId stays 0 when the value is null or not a valid integer; for example
                    // "12a" makes parseInt throw, the failure is logged to Crashlytics, and the
                    // comparison below then runs against 0.
                    int appId = 0;
                    try {
                        String appidString = payload.get("appid");
                        //parse to int
                        if(appidString != null) {
                            appId = Integer.parseInt(appidString);
                        }
                    } catch(Exception ex) {
                        FirebaseCrashlytics.getInstance().log("appid: " + payload.get("appid") + ", " + ex.getMessage());
                    }

                    // Routes only pushes addressed to this build; for example, payload appid "12"
                    // is handled only when R.integer.appid is 12, and any other value is dropped
                    // silently.
                    if (getResources().getInteger(R.integer.appid) == appId) {
                        PushMessage pushMessage = new PushMessage(payload);
                        AppRouter.getInstance().handlePush(this, pushMessage);
                    }
                }
            }
        } catch (Exception e) {
            // Catching here keeps a malformed payload or a routing failure from escaping
            // onMessageReceived.
            com.fenvaza.mallcomm.MallcommApplication.reportException(e);
        }
    }

    public static MyFirebaseMessagingService getInstance()
    {
        return  instance;
    }
}
