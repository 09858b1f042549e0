/*
 * Robolectric tests of MainActivity alone: the foreground service it starts and stops, the native
 * ads in its list, and shuffle. open builds the activity through resume before each test and keeps
 * the controller, so a test can drive it on to destroy.
 */
package com.DalteVo.oras_sattarsongs;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The song player's own jobs: its foreground service, the native ads in its list (P9) and the
 * shuffle that must reach every song.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void open() {
        Players.knowSongs();
        // setup runs create, start and resume; the controller is kept for the later lifecycle
        // steps.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Players.settle(20);
    }

    @Test
    public void songServiceRunsInTheForegroundUntilThePlayerCloses() {
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so a real SongService is built from it and
        // given a start command to check its foreground notification.
        Service service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        controller.pause().stop().destroy();
        // Destroying the activity must stop the service: the next stopped service recorded is
        // SongService.
        assertEquals(SongService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void nativeAdsAreSplicedIntoTheListOnceLoaded() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.news_rv);
        int songs = activity.titles.length;
        Players.waitForAds(list, songs);
        // Two ads in a list of N songs: positions 0 and 3 are ads, so the third song (index 2)
        // sits at position 4.
        assertEquals(songs + 2, list.getAdapter().getItemCount());
        assertEquals("إعلان 1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        View third = Players.songRow(list, 2);
        assertEquals("إعلان 2", ((TextView) list.findViewHolderForAdapterPosition(3).itemView).getText().toString());
        assertEquals("3", ((TextView) third.findViewById(R.id.song_number)).getText().toString());
        // The tapped row is the third song, so raw/m3 must become the player's data source.
        third.performClick();
        assertEquals(DataSource.toDataSource(activity, android.net.Uri.parse("android.resource://" + activity.getPackageName() + "/raw/m3")),
                shadowOf(activity.mp).getDataSource());
    }

    @Test
    public void shuffleReachesEverySongAndNeverRepeatsTheCurrentOne() {
        // One click on the mode control switches to shuffle.
        activity.findViewById(R.id.iv_mode).performClick();
        Set<Integer> played = new HashSet<>();
        // Sixty steps over the four songs; each step must differ from the one before, and together
        // they must reach every song.
        for (int i = 0; i < 60; i++) {
            int before = activity.Index;
            activity.findViewById(R.id.btn_next).performClick();
            assertNotEquals(before, activity.Index);
            played.add(activity.Index);
        }
        assertEquals(activity.titles.length, played.size());
        // Index is 1-based, so titles[Index - 1] must be the name of the song now playing.
        assertEquals(activity.titles[activity.Index - 1], activity.SongName);
    }
}
