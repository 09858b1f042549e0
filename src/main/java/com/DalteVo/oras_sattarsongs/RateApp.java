/*
 * Decides when a rating prompt is due from four persisted conditions, and counts failed store
 * openings. The instance is a process-wide singleton: with() rebinds its preferences on every
 * call, while the three thresholds live only in memory. They must be set through the fluent
 * setters after with() and before shouldShowRateDialog, or they stay 0 and never hold the prompt
 * back. monitor runs once per launch.
 */
package com.DalteVo.oras_sattarsongs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When to ask for a rating. The install date, launch count, last "remind me later", the user's
 * agreement and the failed store requests are kept in SharedPreferences, so they last between
 * launches; the thresholds are set by the caller on each launch.
 */
public class RateApp {
    /**
     * Milliseconds in a day; being long, it makes installDays * DAY_MILLIS a long product with no
     * int overflow.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String REMIND_DATE = "remind_date";
    private static final String AGREE_SHOW_DIALOG = "agree_show_dialog";
    private static final String NOT_LOADED_STORE_MSG = "not_loaded_store_msg";
    private static RateApp instance;
    private SharedPreferences preferences;
    private int installDays, launchTimes, remindInterval;

    public static RateApp with(Context context) {
        if (instance == null) {
            instance = new RateApp();
        }
        // The application context keeps the singleton from holding on to an activity.
        instance.preferences = context.getApplicationContext().getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        return instance;
    }

    public RateApp setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public RateApp setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public RateApp setRemindInterval(int remindInterval) {
        this.remindInterval = remindInterval;
        return this;
    }

    /**
     * Records the install date on the first launch and counts every launch.
     */
    public void monitor() {
        SharedPreferences.Editor editor = preferences.edit();
        // contains keeps the first install time for good; later launches only raise the count.
        if (!preferences.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        // Both puts share one editor and one apply, so the date and the count are written
        // together.
        editor.putInt(LAUNCH_TIMES, preferences.getInt(LAUNCH_TIMES, 0) + 1).apply();
    }

    public boolean shouldShowRateDialog() {
        long now = System.currentTimeMillis();
        // A missing INSTALL_DATE reads as now, so before monitor has run only installDays 0
        // passes; a missing REMIND_DATE reads as 0, so the remind test passes until remindMeLater
        // is called. Example: launchTimes 3, installDays 2 and remindInterval 1, on the third
        // launch three days after install with no reminder, all four hold.
        return preferences.getBoolean(AGREE_SHOW_DIALOG, true)
                && preferences.getInt(LAUNCH_TIMES, 0) >= launchTimes
                && now - preferences.getLong(INSTALL_DATE, now) >= installDays * DAY_MILLIS
                && now - preferences.getLong(REMIND_DATE, 0) >= remindInterval * DAY_MILLIS;
    }

    public void remindMeLater() {
        preferences.edit().putLong(REMIND_DATE, System.currentTimeMillis()).apply();
    }

    public void setAgreeShowDialog(boolean agree) {
        preferences.edit().putBoolean(AGREE_SHOW_DIALOG, agree).apply();
    }

    public void setNotLoadedStoreMsg() {
        // Read-then-write increment: each call adds one to the stored count.
        preferences.edit().putInt(NOT_LOADED_STORE_MSG, getNotLoadedStoreMsgTimes() + 1).apply();
    }

    public int getNotLoadedStoreMsgTimes() {
        return preferences.getInt(NOT_LOADED_STORE_MSG, 0);
    }

    public void clearStoreMsgTimes() {
        preferences.edit().putInt(NOT_LOADED_STORE_MSG, 0).apply();
    }
}
