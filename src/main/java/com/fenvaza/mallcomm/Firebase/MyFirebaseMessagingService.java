package com.fenvaza.mallcomm.Firebase;

import com.google.firebase.crashlytics.a_2;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.m0_2;
import com.mallcommapp.savills.brightonmarina.R;
import com.fenvaza.mallcomm.Helpers.ApiHelper;

import router.AppRouter;

import push.message.PushMessage;

import java.util.Map;

import v3.g_2;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    /**
     * Set only in q and s, so getInstance returns null until one of them has run on this instance
     * in the current process.
     */
    private static MyFirebaseMessagingService instance = null;

    /**
     * Saves task.j() as the token string only when task.n() is true and the value is non-null; in
     * every other case nothing is saved.
     */
    private static void saveTokenIfSuccessful(g_2 task)
    {
        if (task.n() && task.j() != null)
        {
            ApiHelper.saveFirebaseToken((String) task.j());
        }
    }

    public static void fetchToken() {
        com.google.firebase.messaging.FirebaseMessaging.l().o().c(task -> saveTokenIfSuccessful(task));
    }

    @Override
    public void q(m0_2 remoteMessage)
    {
        super.q(remoteMessage);
        instance = this;
        com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "onMessageReceived");
        com.fenvaza.mallcomm.Helpers.DeveloperModeManager.getInstance().logPush(remoteMessage);
        handleMessage(remoteMessage);
    }

    @Override
    public void s(String token)
    {
        super.s(token);
        instance = this;
        ApiHelper.saveFirebaseToken(token);
    }

    /**
     * Any exception is reported, not rethrown. Only data payloads that carry an "appid" equal to
     * this build's R.integer.appid are routed; notification-only messages are just logged.
     */
    public void handleMessage(m0_2 remoteMessage)
    {
        try
        {
            com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "From: " + remoteMessage.D0());
            // Check if message contains a notification payload.
            if (remoteMessage.X0() != null) {
                com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "Message notification body: " + remoteMessage.X0().a());
            }
            Map<String, String> payload = remoteMessage.y0();
            if (payload.size() > 0) {
                com.fenvaza.mallcomm.Helpers.Logger.debug("MyFirebaseMessagingService", "Message data payload: " + payload);
                if (payload.containsKey("appid")) {
                    // Stays 0 when the value is null or not an integer, e.g. "abc". The parse
                    // failure is recorded, and the message is then routed only if R.integer.appid
                    // is also 0.
                    int appId = 0;
                    try {
                        String appidString = payload.get("appid");
                        //parse to int
                        if(appidString != null) {
                            appId = Integer.parseInt(appidString);
                        }
                    } catch(Exception ex) {
                        a_2.a().c("appid: " + payload.get("appid") + ", " + ex.getMessage());
                    }

                    if (getResources().getInteger(R.integer.appid) == appId) {
                        PushMessage pushMessage = new PushMessage(payload);
                        AppRouter.getInstance().handlePush(this, pushMessage);
                    }
                }
            }
        } catch (Exception e) {
            com.fenvaza.mallcomm.MallcommApplication.reportException(e);
        }
    }

    public static MyFirebaseMessagingService getInstance()
    {
        return  instance;
    }
}
