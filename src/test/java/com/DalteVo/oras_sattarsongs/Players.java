/*
 * Helpers for the song-list tests, all run on the main looper's simulated clock. knowSongs sets
 * static Robolectric state: paused frames, and a length for every media source. After that, settle
 * runs what is due. waitForAds and songRow use it to let posted work and layout finish before a
 * test reads the list.
 */
package com.DalteVo.oras_sattarsongs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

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
        // days is made long by 24L before it is multiplied, so 30 days (2,592,000,000 ms) does not
        // overflow int. apply() changes the in-memory preferences at once, so the next read sees
        // the new date.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_app", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - days * 24L * 60 * 60 * 1000).apply();
    }

    /**
     * Waits, in real time, for the song player's timer to splice its native ads into the list,
     * so that the rows stay where they are for the rest of a test.
     */
    static void waitForAds(RecyclerView list, int songs) throws InterruptedException {
        // Polls at most 300 times and stops once the item count no longer equals the song count.
        // If no ads ever arrive, it simply runs out of passes.
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() == songs; i++) {
            Thread.sleep(10);
            settle(1);
        }
        settle(20);
    }

    /**
     * The row of the index-th song (from 0), past any ad rows, scrolled into view.
     */
    static View songRow(RecyclerView list, int index) {
        int position = -1;
        // Counts view type 0 as a song row. With types [0,0,1,0], index 2 ends on position 3.
        for (int songs = -1; songs < index; ) {
            if (list.getAdapter().getItemViewType(++position) == 0) {
                songs++;
            }
        }
        // An off-screen position has no laid-out holder, so without the scroll and settle the
        // lookup would give null.
        list.scrollToPosition(position);
        settle(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Moves the main looper's clock on, running what falls due on the way.
     */
    static void settle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void knowSongs() {
        ShadowChoreographer.setPaused(true);
        // The 0 is the preparation delay, so each source is prepared without waiting.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(SONG_MILLIS, 0));
    }
}
