/*
 * Writes each analytics event to the debug log as its name, a space, then the properties' JSON.
 */
package com.drateno.mas.analytics;

import android.util.Log;

import org.json.JSONObject;

public class Yodo1MasDataAnalytics {
    private static final String TAG = "Yodo1MasDataAnalytics";

    public static void trackEvent(String eventName, JSONObject properties) {
        Log.d(TAG, eventName + " " + properties);
    }
}
