/*
 * Parameterized Robolectric tests that run every shared player behaviour on both MainActivity and
 * FavoriteActivity. open stores all songs as favourites in order, then builds the screen through
 * resume and, for the song list, waits for its ads, so positions and song numbers match on both
 * screens. Helpers pick the active MediaPlayer, click and let posted work run, and assert what
 * plays by its raw resource uri and shown title. The tests cover playback controls, search,
 * seeking, interstitial timing, ringtone setup, the exit dialog, the rate prompt and audio focus.
 */
package com.DalteVo.oras_sattarsongs;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs that both players share (P1-P7, P9-P13 and F2), run on each: the favourites player has
 * all four songs stored, so both lists hold the same songs in the same order.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerTest {
    /**
     * The screen under test for this run, supplied by screens().
     */
    private final Class<? extends AppCompatActivity> screen;
    private final Application app = RuntimeEnvironment.getApplication();
    private String[] titles;
    private ActivityController<? extends AppCompatActivity> controller;
    private AppCompatActivity activity;
    private RecyclerView list;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        // Each Object[] is one run; the name pattern labels the run with the class's toString.
        return Arrays.asList(new Object[][]{{MainActivity.class}, {FavoriteActivity.class}});
    }

    public PlayerTest(Class<? extends AppCompatActivity> screen) {
        this.screen = screen;
    }

    @Before
    public void open() throws InterruptedException {
        Players.knowSongs();
        titles = app.getResources().getStringArray(R.array.songsNames);
        FavoriteStorage storage = new FavoriteStorage(app);
        // Keys 1 to n with titles in resource order, following songsItem's key_id rule, so the
        // favourites list has the same order as the song list.
        for (int k = 1; k <= titles.length; k++) {
            storage.add_fav(String.valueOf(k), titles[k - 1]);
        }
        storage.close();
        controller = Robolectric.buildActivity(screen).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.news_rv);
        Players.settle(20);
        // Only the song list has ads spliced in, so only it waits for them.
        if (activity instanceof MainActivity) {
            Players.waitForAds(list, titles.length);
        }
    }

    private MediaPlayer player() {
        // MainActivity's player is an instance field, FavoriteActivity's is static.
        return activity instanceof MainActivity ? ((MainActivity) activity).mp : FavoriteActivity.mp;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // settle(20) after each click lets work the click posted run before the next assert.
        Players.settle(20);
    }

    /**
     * The end of the song, through the completion listener that the player set.
     */
    private void finishSong() {
        // Robolectric's shadow calls the completion listener the player registered, as if the song
        // had reached its end.
        shadowOf(player()).invokeCompletionListener();
        Players.settle(20);
    }

    /**
     * song is 1-based: song 3 means raw/m3 and titles[2]. The assert needs the data source, the
     * playing state and the shown title all to match.
     */
    private void assertPlays(int song) {
        Uri raw = Uri.parse("android.resource://" + app.getPackageName() + "/raw/m" + song);
        assertEquals(DataSource.toDataSource(app, raw), shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
        assertEquals(titles[song - 1], ((TextView) activity.findViewById(R.id.first)).getText().toString());
    }

    private View row(int song) {
        return Players.songRow(list, song);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void opensWithTheListAndPlaysTheFirstSong() {
        // The two screens use different ids for the title view inside a row.
        int title = activity instanceof MainActivity ? R.id.song_title : R.id.fav_title;
        assertEquals(titles[0], text(row(0).findViewById(title)));
        assertEquals(titles[titles.length - 1], text(row(titles.length - 1).findViewById(title)));
        assertPlays(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pause).getVisibility());
        int start = player().getCurrentPosition();
        Players.settle(1000);
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        assertEquals(Players.SONG_MILLIS, seekBar.getMax());
        // After 1000 ms of play the seek bar must have advanced by about 1000, within 20 ms, from
        // where the player stood.
        assertEquals(start + 1000, seekBar.getProgress(), 20);
        // A translationX above zero shows the title's movement has started.
        assertTrue(activity.findViewById(R.id.first).getTranslationX() > 0);
        assertEquals("00:02", text(activity.findViewById(R.id.total_duration)));
        assertEquals("00:01", text(activity.findViewById(R.id.tv_song_current_duration)));
    }

    @Test
    public void tappingARowPlaysThatSong() {
        // row(2) is the third song, so song 3 must play.
        row(2).performClick();
        Players.settle(20);
        assertPlays(3);
    }

    /**
     * The player's own runnables waiting on the main looper: its progress loops, one per loop.
     */
    private int queuedLoops() {
        int loops = 0;
        // Walks the main looper's private message chain by reflection; a message counts when its
        // callback is a class nested in the screen class, that is, one of the screen's own
        // runnables.
        for (Message message = ReflectionHelpers.getField(getMainLooper().getQueue(), "mMessages"); message != null; message = ReflectionHelpers.getField(message, "next")) {
            loops += message.getCallback() != null && message.getCallback().getClass().getEnclosingClass() == screen ? 1 : 0;
        }
        return loops;
    }

    @Test
    public void tappingRowsAgainStartsNoExtraProgressLoop() {
        row(1).performClick();
        Players.settle(20);
        // The count after one tap is the baseline; three more taps on the same row must not add
        // any queued loop.
        int once = queuedLoops();
        for (int i = 0; i < 3; i++) {
            row(1).performClick();
        }
        Players.settle(20);
        assertEquals(once, queuedLoops());
    }

    @Test
    public void closingThePlayerStopsItsAdTimerAndProgressLoop() {
        Timer timer = activity instanceof MainActivity ? ((MainActivity) activity).adTimer : ((FavoriteActivity) activity).adTimer;
        // pause, stop and destroy mirror closing the screen; afterwards none of its runnables may
        // remain queued.
        controller.pause().stop().destroy();
        Players.settle(1000);
        assertEquals(0, queuedLoops());
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so reaching
            // fail means the timer was not cancelled.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the timer still runs");
        } catch (IllegalStateException cancelled) {
        }
    }

    @Test
    public void pauseAndPlayButtons() {
        click(R.id.btn_pause);
        assertFalse(player().isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_pause).getVisibility());
        click(R.id.btn_play);
        assertTrue(player().isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pause).getVisibility());
    }

    @Test
    public void nextPreviousAndTheEndOfASongFollowTheMode() {
        // Starting from song 1, previous wraps to the last song and next wraps back to 1.
        click(R.id.btn_previous);
        assertPlays(titles.length);
        click(R.id.btn_next);
        assertPlays(1);
        click(R.id.btn_next);
        assertPlays(2);
        // In the default loop mode the end of song 2 moves on to song 3.
        finishSong();
        assertPlays(3);

        ImageButton mode = activity.findViewById(R.id.iv_mode);
        // Each click of the mode control moves its drawable level through 1 (shuffle), 2 (one
        // song) and back to 0 (loop), each with its own toast.
        int[] levels = {1, 2, 0};
        int[] toasts = {R.string.mode_shuffle, R.string.mode_one, R.string.mode_loop};
        for (int i = 0; i < levels.length; i++) {
            mode.performClick();
            assertEquals(levels[i], mode.getDrawable().getLevel());
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            // In one-song mode both next and the end of the song keep song 3.
            if (levels[i] == 2) {
                click(R.id.btn_next);
                assertPlays(3);
                finishSong();
                assertPlays(3);
            }
        }
        // Back in loop mode, next moves from 3 to 4.
        click(R.id.btn_next);
        assertPlays(4);
    }

    @Test
    public void muteHoldsForTheNextSongsUntilPressedAgain() {
        click(R.id.btn_mute);
        // Mute sets the left volume to 0 and keeps it for the next song; pressing again restores 1
        // for this song and the ones after.
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0);
        click(R.id.btn_next);
        assertPlays(2);
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0);
        click(R.id.btn_mute);
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0);
        click(R.id.btn_next);
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0);
    }

    @Test
    public void searchShowsTheBarAndFiltersByTitle() throws InterruptedException {
        // Search shows the action bar and its SearchView; find walks the decor view tree to reach
        // it.
        click(R.id.btn_search);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(app.getString(R.string.mode_search), ShadowToast.getTextOfLatestToast());
        SearchView search = find(activity.getWindow().getDecorView(), SearchView.class);
        // Querying the third title leaves one song row, so tapping position 0 must play song 3.
        search.setQuery(titles[2], false);
        waitForRows(1);
        row(0).performClick();
        Players.settle(20);
        assertPlays(3);
        // An empty query must bring back every song row.
        search.setQuery("", false);
        waitForRows(titles.length);
        click(R.id.btn_search);
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    private void waitForRows(int rows) throws InterruptedException {
        // Filtering runs on a worker thread, so this polls up to 300 times at 10 ms, idling the
        // main looper each time so that the results can publish.
        for (int i = 0; i < 300 && songRows() != rows; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(rows, songRows());
        Players.settle(20);
    }

    private int songRows() {
        int songs = 0;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // View type 0 is PlaylistAdapter's song type; FavoriteListAdapter never overrides
            // getItemViewType, so all its rows count as 0.
            songs += list.getAdapter().getItemViewType(position) == 0 ? 1 : 0;
        }
        return songs;
    }

    /**
     * Depth-first search that returns the first view of the type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void draggingTheSeekBarSeeksButTheTicksDoNot() {
        SeekBar seekBar = activity.findViewById(R.id.seekbar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        int start = player().getCurrentPosition();
        // fromUser false is a tick from the progress loop and must not seek, so the position only
        // moves by the 20 ms of play; fromUser true must seek to 1500.
        listener.onProgressChanged(seekBar, 1500, false);
        Players.settle(20);
        assertEquals(start + 20, player().getCurrentPosition(), 10);
        listener.onProgressChanged(seekBar, 1500, true);
        Players.settle(20);
        assertEquals(1500, player().getCurrentPosition(), 20);
    }

    @Test
    public void interstitialsOnPauseAndEveryNinthSelectionThenHeld() {
        // Eight selections keep iscompleted true; the ninth clears it; after 30 s it is true
        // again; a pause clears it once more.
        for (int i = 0; i < 8; i++) {
            row(1).performClick();
        }
        assertTrue(iscompleted());
        row(1).performClick();
        assertFalse(iscompleted());
        Players.settle(30000);
        assertTrue(iscompleted());
        click(R.id.btn_pause);
        assertFalse(iscompleted());
    }

    private boolean iscompleted() {
        // Reads the field of the same name on whichever screen is running.
        return activity instanceof MainActivity ? ((MainActivity) activity).iscompleted : ((FavoriteActivity) activity).iscompleted;
    }

    private Dialog ringtoneDialog() {
        click(R.id.btn_ringtone);
        return shown(R.id.txt_ringtone);
    }

    /**
     * The last dialog shown that holds the view; the favourites player also shows a short
     * loading dialog for each song.
     */
    private static Dialog shown(int id) {
        // Keeps the last matching dialog in the shown list, or null if none holds the view.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                found = dialog;
            }
        }
        return found;
    }

    @Test
    public void ringtoneFirstAsksForStorage() {
        Dialog dialog = ringtoneDialog();
        // Without storage permission the dialog shows its first step and hides the tone choices;
        // its button must request WRITE_EXTERNAL_STORAGE and close the dialog.
        assertTrue(text(dialog.findViewById(R.id.txt_ringtone)).startsWith("الخطوة 1 من 2"));
        assertEquals(View.GONE, dialog.findViewById(R.id.tonetype).getVisibility());
        dialog.findViewById(R.id.btn_permission).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ringtoneThenAsksForTheSettingsGrant() {
        // With storage granted but WRITE_SETTINGS set to ignored, the dialog moves to its second
        // step, and its button opens the system write-settings screen for this package.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Dialog dialog = ringtoneDialog();
        assertTrue(text(dialog.findViewById(R.id.txt_ringtone)).startsWith("الخطوة 2 من 2"));
        dialog.findViewById(R.id.btn_permission).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void eachToneTypeCopiesThePlayingSongAndSetsThatDefault() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers LegacyMediaStore under the MediaStore authority, so the screen's insert that
        // names a file path is recorded.
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        row(1).performClick();
        Players.settle(20);
        byte[] song;
        // The bytes of raw/m2 are the expected copy; available() is taken as the full length, and
        // the read count confirms it.
        try (InputStream in = app.getResources().openRawResource(R.raw.m2)) {
            song = new byte[in.available()];
            assertEquals(song.length, in.read(song));
        }
        // A user's file and an old "ringtone1" copy are placed in the ringtones folder; at the end
        // the user's file must remain and the old copy must be gone.
        File folder = new File(Environment.getExternalStorageDirectory() + "/ringtones");
        folder.mkdirs();
        File usersTone = new File(folder, "my_tone.mp3");
        File oldCopy = new File(folder, "ringtone1");
        Files.write(usersTone.toPath(), new byte[]{1});
        Files.write(oldCopy.toPath(), new byte[]{1});
        int[] buttons = {R.id.btncall, R.id.btnnotif, R.id.btnalarm};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        for (int i = 0; i < buttons.length; i++) {
            Dialog dialog = ringtoneDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.btn_permission).getVisibility());
            dialog.findViewById(buttons[i]).performClick();
            // With song 2 playing, every tone type writes the copy as ringtone2.
            File copy = new File(Environment.getExternalStorageDirectory() + "/ringtones", "ringtone2");
            assertArrayEquals(song, Files.readAllBytes(copy.toPath()));
            assertEquals("تم وضع النغمة بنجاح", ShadowToast.getTextOfLatestToast());
            assertEquals(copy.getAbsolutePath(), media.inserted.get(i).getAsString(MediaStore.MediaColumns.DATA));
            // The i-th insert gets id i + 1 from LegacyMediaStore, so each type's default uri must
            // be the media uri for that path with that id.
            assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(copy.getAbsolutePath()), i + 1),
                    RingtoneManager.getActualDefaultRingtoneUri(app, types[i]));
        }
        assertTrue(usersTone.exists());
        assertFalse(oldCopy.exists());
    }

    @Test
    public void exitDialogControls() {
        // Back opens the exit dialog, found by its home button.
        activity.onBackPressed();
        Dialog dialog = shown(R.id.btn_home);
        assertFalse(text(dialog.findViewById(R.id.ads_txt_id)).isEmpty());
        // The promotion button must open a store details link; minimise must start the home screen
        // and close the dialog.
        dialog.findViewById(R.id.pub_btn).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().startsWith("market://details?id="));
        dialog.findViewById(R.id.btn_minimise).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());

        activity.onBackPressed();
        // Home must return to dashboard, stop playback and finish the screen.
        shown(R.id.btn_home).findViewById(R.id.btn_home).performClick();
        assertEquals(dashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(player().isPlaying());
        assertTrue(activity.isFinishing());

        // A fresh screen is built because the previous one has finished.
        activity = Robolectric.buildActivity(screen).setup().get();
        activity.onBackPressed();
        shown(R.id.btn_exit).findViewById(R.id.btn_exit).performClick();
        assertFalse(player().isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratePromptShowsTheLocalDialogAfterTheStoreFailedMoreThanThreeTimes() {
        activity.finish();
        // Fakes a connected Wi-Fi network, both as capabilities and as active network info.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // monitor records the install and one launch, installedDaysAgo moves the install back
        // three days, and three failed store openings are recorded.
        RateApp.with(app).monitor();
        Players.installedDaysAgo(3);
        for (int i = 0; i < 3; i++) {
            RateApp.with(app).setNotLoadedStoreMsg();
        }
        activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(3, RateApp.with(app).getNotLoadedStoreMsgTimes());
        // After about 25 s the count must reach 4 and the screen's own rating dialog must show.
        Players.settle(25100);
        assertEquals(4, RateApp.with(app).getNotLoadedStoreMsgTimes());
        Dialog dialog = shown(R.id.btn_submit);
        assertTrue(dialog.isShowing());

        // Submit must open this app's store page, after which the prompt is no longer due; exit
        // closes the dialog, and remind me later also leaves the prompt not due.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(RateApp.with(app).shouldShowRateDialog());
        dialog.findViewById(R.id.Btn_exit_rate).performClick();
        assertFalse(dialog.isShowing());
        dialog.findViewById(R.id.btn_remindMe).performClick();
        assertFalse(RateApp.with(app).shouldShowRateDialog());
    }

    @Test
    public void audioFocusLossPausesAndGainResumesUnlessTheUserPaused() {
        // Drives the listener of the last audio focus request directly: a transient loss pauses, a
        // gain resumes, but after a user pause a gain leaves playback paused.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(app.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player().isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player().isPlaying());
        click(R.id.btn_pause);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(player().isPlaying());
    }
}
