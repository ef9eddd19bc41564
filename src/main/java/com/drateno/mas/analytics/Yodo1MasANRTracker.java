/*
 * Watches the main thread for five-second stalls and reports each as an AppANR analytics event
 * carrying the stack trace. It reports only if a user action was recorded within the last ten
 * seconds and no report was sent in the past minute. updateLatestUserActionTime records user
 * activity, and trackANR starts the watchdog whose listener reads both timestamps.
 */
package com.drateno.mas.analytics;

import android.util.Log;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1MasANRTracker {
    private static final String ELEMENT_ANR_DATA = "ANRData";
    private static final String EVENT_APP_ANR = "AppANR";
    private static final int CUSTOM_ANR_TIMEOUT = 5 * 1000;
    private static final int USER_ACTION_AND_ANR_TIME_INTERVAL = 10 * 1000;
    private static final int ANR_REPORT_TIME_INTERVAL = 60 * 1000;

    private static Yodo1MasANRTracker instance;

    public static Yodo1MasANRTracker sharedInstance() {
        if (instance == null) {
            instance = new Yodo1MasANRTracker();
        }
        return instance;
    }

    private long latestUserActionTime = 0;
    /**
     * Starts at zero, so the first qualifying ANR always passes the one-minute check.
     */
    private long latestANRReportedTime = 0;

    public void trackANR() {
        new ANRWatchDog(CUSTOM_ANR_TIMEOUT).setReportMainThreadOnly().setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError anrError) {
                long nowTime = System.currentTimeMillis();
                if (latestUserActionTime == 0) {//no user action has been recorded yet
                    return;
                }
                // For example, an action at 0 ms and a stall detected at 12000 ms gives 12000 >
                // 10000, so it is dropped.
                if (nowTime - latestUserActionTime > USER_ACTION_AND_ANR_TIME_INTERVAL) {
                    return;
                }
                if (nowTime - latestANRReportedTime < ANR_REPORT_TIME_INTERVAL) {//report at most one ANR event per reporting interval
                    return;
                }
                JSONObject payloadJson = new JSONObject();
                try {
                    // If the put fails, the event is still sent with an empty payload.
                    payloadJson.put(ELEMENT_ANR_DATA, Log.getStackTraceString(anrError));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                latestANRReportedTime = nowTime;
                Yodo1MasDataAnalytics.trackEvent(EVENT_APP_ANR, payloadJson);
            }
        }).setIgnoreDebugger(true).start();
    }

    public void updateLatestUserActionTime() {
        latestUserActionTime = System.currentTimeMillis();
    }
}
