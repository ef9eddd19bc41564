/*
 * Robolectric test of the shared ANR tracker, judged by counting the debug log lines that the
 * analytics logger writes. It expects no report without a recent user action or once that action
 * is six seconds old, exactly one report right after an action, and no second report afterward.
 */
package com.drateno.mas.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Yodo1MasANRTrackerTest {
    private final Yodo1MasANRTracker tracker = Yodo1MasANRTracker.sharedInstance();

    @Test
    public void reportsOneANRSoonAfterUserAction() throws Exception {
        assertEquals(0, stallAndCountEvents());
        tracker.updateLatestUserActionTime();
        Thread.sleep(6000);
        assertEquals(0, stallAndCountEvents());
        tracker.updateLatestUserActionTime();
        assertEquals(1, stallAndCountEvents());
        String msg = ShadowLog.getLogsForTag("Yodo1MasDataAnalytics").get(0).msg;
        assertTrue(msg, msg.startsWith("AppANR {\"ANRData\":") && msg.contains("Application Not Responding"));
        tracker.updateLatestUserActionTime();
        assertEquals(1, stallAndCountEvents());
    }

    private int stallAndCountEvents() throws InterruptedException {
        tracker.trackANR();
        Thread.sleep(8000);
        // Counts are cumulative, since captured log lines are not cleared between calls.
        return ShadowLog.getLogsForTag("Yodo1MasDataAnalytics").size();
    }
}
