/*
 * Each test drives RateApp through its setters and reads shouldShowRateDialog or the failure
 * count. Players.installedDaysAgo rewrites the stored install date between checks. Fresh
 * RateApp.with(app) instances give the same answers, so the state is shared through preferences.
 */
package com.DalteVo.oras_sattarsongs;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * RateApp's rules, where they branch: launches, days since install, the reminder and the user's
 * agreement all have to allow the prompt; failed store requests are counted until cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void promptOnlyOnceEveryConditionHolds() {
        RateApp rate = RateApp.with(app).setInstallDays(2).setLaunchTimes(2).setRemindInterval(1);
        rate.monitor();
        Players.installedDaysAgo(3);
        // One monitor() is below setLaunchTimes(2), so 3 days since install is still not enough.
        assertFalse(rate.shouldShowRateDialog());
        rate.monitor();
        assertTrue(rate.shouldShowRateDialog());

        Players.installedDaysAgo(1);
        // One day is below setInstallDays(2), which blocks the prompt even though launches
        // suffice.
        assertFalse(rate.shouldShowRateDialog());
        Players.installedDaysAgo(3);
        rate.monitor();
        assertTrue(RateApp.with(app).shouldShowRateDialog());

        rate.remindMeLater();
        // With interval 1 the reminder blocks the prompt. Interval 0 lets it through at once.
        assertFalse(rate.shouldShowRateDialog());
        rate.setRemindInterval(0);
        assertTrue(rate.shouldShowRateDialog());

        rate.setAgreeShowDialog(false);
        assertFalse(rate.shouldShowRateDialog());
        rate.setAgreeShowDialog(true);
        assertTrue(rate.shouldShowRateDialog());
    }

    @Test
    public void failedStoreRequestsAreCountedUntilCleared() {
        RateApp.with(app).setNotLoadedStoreMsg();
        RateApp.with(app).setNotLoadedStoreMsg();
        // Each call adds one, even across fresh instances.
        assertEquals(2, RateApp.with(app).getNotLoadedStoreMsgTimes());
        RateApp.with(app).clearStoreMsgTimes();
        assertEquals(0, RateApp.with(app).getNotLoadedStoreMsgTimes());
    }
}
