package com.DalteVo.oras_sattarsongs;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test help: Robolectric's MediaPlayer plays nothing, so each raw song is given a length here;
 * and the title's endless animation runs only as the test moves the clock.
 */
class Players {
    static final int SONG_MILLIS = 2000;

    /**
     * Moves RateApp's stored install date back, as System.currentTimeMillis() is the host's.
     */
    static void installedDaysAgo(int days) {
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_app", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).apply();
    }

    static void knowSongs() {
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
    }
}
