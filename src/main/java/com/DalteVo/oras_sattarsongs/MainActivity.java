/*
 * Plays a fixed list of songs bundled as raw resources m1, m2, and so on, with titles from the
 * songsNames array, and keeps a seek bar, time labels and a scrolling title in step with the
 * player. The current song is the 1-based Index. Play builds that song's resource URI, creates a
 * MediaPlayer, starts a 10 ms updater on mHandler and starts SongService. A list tap, previous,
 * next or completion stops and releases the old player before calling Play again, choosing the
 * next Index by the loop, shuffle or repeat-one mode. A one-second timer paces interstitial ads
 * and splices loaded native ads into the list shared with PlaylistAdapter. The activity also runs
 * a rating prompt and an exit dialog, and can copy the current song to external storage and
 * register it as the ringtone, notification or alarm tone.
 */
package com.DalteVo.oras_sattarsongs;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The activity is its own audio-focus listener, passed to requestAudioFocus in onCreate. Its
 * onCompletion forwards to goNextSong, but the updater built in Play also installs its own
 * completion listener on each player.
 */
public class MainActivity extends AppCompatActivity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Cycles 0, 1, 2 on each press of the mode button; initPlayMode maps these to CheckState
     * "off", "repeat_random" and "repeat_one".
     */
    int playModeIndex = 0;
    private ImageButton btn_pause, btn_play, btn_loop_shuffle, btn_search, btn_mute;
    boolean isMute = false;
    /**
     * Static, so it reflects whichever instance last ran onStart, onStop or onDestroy. It is true
     * between onStart and onStop.
     */
    static boolean active = false;
    int muteModeIndex = 0;
    public String SongName;
    /**
     * Compared by equals in goNextSong and goPreviousSong. Any value other than the three strings
     * set in initPlayMode leaves Index unchanged, as "repeat_one" does.
     */
    String CheckState = "off";
    /**
     * filename is the URI Play opens. fPath holds the same text for setRingtone to copy from, and
     * stays null until Play first runs.
     */
    private String filename, fPath;
    public TextView tv_song_current_duration, tv_song_total_duration;
    SeekBar seekBar;
    /**
     * Play replaces this Handler with a new one. The updater and the service start both post to
     * it, so removeCallbacksAndMessages(null) on it is how the updater is stopped.
     */
    private Handler mHandler = new Handler();
    public MediaPlayer mp;
    public String[] titles;
    TextView first, second;
    private ValueAnimator animator;
    FrameLayout TitleAnimation;
    Timer adTimer;
    private int count = 0;
    /**
     * count_ad counts timer ticks (seconds) since the last interstitial check, and count_mx picks
     * the current threshold in mx_ads.
     */
    int count_ad = 0, count_mx = 0;
    /**
     * Thresholds in seconds, used in turn and then repeated. With 60, the interstitial is
     * attempted on the 61st tick, because the test is strictly greater than.
     */
    int[] mx_ads = {60, 65, 55};
    private AdView mAdView;
    private AdLoader adLoader;
    public InterstitialAd mInterstitialAd;
    private AudioManager mAudioManager;
    /**
     * Set false in onPause and true in onResume. Interstitials and the store review flow are
     * launched only while it is true.
     */
    boolean isActivityVisible = true;
    View fv;
    ReviewManager manager;
    ReviewInfo reviewInfo;
    RecyclerView songsRecyclerview;
    PlaylistAdapter playlistAdapter;
    /**
     * 1-based song number, from 1 to titles.length. Song n plays from raw/mn and takes its title
     * from titles[n - 1].
     */
    int Index = 1;
    /**
     * Guards startService and stopService, so each sends its intent only once per start/stop
     * cycle.
     */
    boolean serviceState = false;
    Context context;
    private Runnable mRunnable;
    /**
     * Count of native ads requested in one batch by loadNativeAds.
     */
    private static final int NUMBER_OF_ADS = 2;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    /**
     * adsAddedSuccessfully is raised when the native loader has finished with at least one ad.
     * adsShownSuccessfully then makes the timer splice them into the list only once.
     */
    private boolean adsShownSuccessfully = false;
    private boolean adsAddedSuccessfully = false;
    /**
     * Mixed list of songsItem rows and UnifiedNativeAd entries, handed to PlaylistAdapter. After
     * ads are inserted into it, the adapter is told its data changed.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();

    /**
     * Replaced by "ringtone" plus Index on every Play call, and used as the file name setRingtone
     * writes.
     */
    private String fName = "m1.ogg";
    /**
     * When true, the next list tap or play call makes the title bar visible again and clears it.
     */
    public boolean isClicked = false;
    /**
     * False for 25 seconds after an interstitial closes. During that window the timer and pause
     * skip ads.
     */
    public boolean iscompleted = true;
    /**
     * Set by the pause button and cleared by play, list taps and the control buttons. While true,
     * regaining audio focus does not resume playback.
     */
    public boolean ispause = false;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ViewsInit must run before Play, because Play touches the play/pause buttons, the
        // animator and the seek bar. The fresh MediaPlayer created here is idle, so Play's
        // not-playing check passes and song 1 starts at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mp = new MediaPlayer();
        getSupportActionBar().hide();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks once for lasting focus on the music stream. Later gains and losses arrive in
        // onAudioFocusChange.
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        context = this;
        mAdView = findViewById(R.id.adView);
        titles = getResources().getStringArray(R.array.songsNames);
        ViewsInit();
        // Index starts at 1, so the first title matches the song Play starts next.
        SongName = SetTitle(titles[0]);
        Play(Index);
        rateApp();
        loadNativeAds();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Ticks once a second after a one-second delay. The work is posted to the UI thread
        // because it shows ads and touches the adapter.
        adTimer = new Timer();
        adTimer.scheduleAtFixedRate(
                new TimerTask() {

                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Trace: with count_mx 0 the threshold is 60, so on the 61st tick
                                // an interstitial is tried, count_ad resets and the threshold
                                // becomes 65. If a 25-second cooldown is running, the counter and
                                // threshold still move on but no ad is tried.
                                count_ad++;
                                if (count_ad > mx_ads[count_mx]) {
                                    if (iscompleted) {
                                        LoadInterstitialAds();
                                        count_ad = 0;
                                        count_mx++;
                                        // count_mx wraps at the end of mx_ads.
                                        if(count_mx >= mx_ads.length){
                                            count_mx = 0;
                                        }
                                    } else {
                                        count_ad = 0;
                                        count_mx++;
                                        if(count_mx >= mx_ads.length){
                                            count_mx = 0;
                                        }
                                    }
                                }
                                // Runs on the first tick after loadNativeAds reports its batch
                                // done. The ads are inserted and the adapter refreshed once only.
                                if (adsAddedSuccessfully && adsShownSuccessfully == false) {
                                    insertAdsInSongItems();
                                    playlistAdapter.notifyDataSetChanged();
                                    adsShownSuccessfully = true;
                                }
                            }
                        });
                    }
                },
                1000,
                1000);
        // When an interstitial is closed, the next one is requested and timer or pause ads are
        // held back for 25 seconds by clearing iscompleted.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                iscompleted = false;
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iscompleted = true;
                    }
                }, 25000);
            }
        });

        // Toggles search mode between 0 (hidden) and 1 (action bar search shown).
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchModeIndex++;
                if (searchModeIndex > 1) {
                    searchModeIndex = 0;
                }
                initsearchMode(searchModeIndex);
            }
        });

        // Toggles between 0 (sound on) and 1 (muted). initMuteMode also records the state for
        // players created later.
        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muteModeIndex++;
                if (muteModeIndex > 1) {
                    muteModeIndex = 0;
                }
                initMuteMode(muteModeIndex);
            }
        });

        // Cycles loop (0), shuffle (1) and repeat-one (2), then back to 0.
        btn_loop_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playModeIndex++;
                if (playModeIndex > 2) {
                    playModeIndex = 0;
                }
                initPlayMode(playModeIndex);
            }
        });
        songsRecyclerview = findViewById(R.id.news_rv);
        container = findViewById(R.id.root);
        mRecyclerViewItems = new ArrayList<>();
        // Each row gets its display number i + 1 and a 0-based song id i. Index is 1-based, so id
        // i is song i + 1.
        for (int i = 0; i < titles.length; i++) {
            mRecyclerViewItems.add(new songsItem(titles[i], String.valueOf(i + 1), i));
        }
        playlistAdapter = new PlaylistAdapter(this, mRecyclerViewItems, new PlaylistAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(songsItem item) {
                // A tap clears the pause flag so focus changes may resume playback, and counts
                // toward the tap-driven interstitial in showAds.
                ispause = false;
                if (isClicked) {
                    isClicked = false;
                    TitleAnimation.setVisibility(View.VISIBLE);
                }
                showAds();
                // Converts the 0-based row id to the 1-based Index. The third row has id 2, so
                // Index becomes 3 and raw/m3 plays.
                Index = item.getSongID() + 1;
                SongName = item.getTitle();
                // Play only swaps in a new player when the current one is not playing, so the old
                // player is stopped and released and an idle one put in its place first. Its
                // updater goes too, as Play starts a new one.
                mHandler.removeCallbacksAndMessages(null);
                mp.stop();
                mp.reset();
                mp.release();
                mp = new MediaPlayer();
                Play(Index);
            }
        });
        songsRecyclerview.setAdapter(playlistAdapter);
        songsRecyclerview.setLayoutManager(new LinearLayoutManager(this));
    }
    /**
     * Smoothly scrolls the list so the current song's row comes into view. It runs after previous
     * or next has already changed Index.
     */
    private void scrollCurrentSongUp(){
        LinearSmoothScroller startSmoothScroller = new LinearSmoothScroller(this) {
            @Override
            public int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_ANY;
            }
        };
        // The target is the current song's row, past any ads spliced in before it. SNAP_TO_ANY
        // scrolls only as far as needed to bring it into view.
        int position = Index - 1;
        // Linear scan over songs and ads. If several rows match, the last one wins.
        for (int i = 0; i < mRecyclerViewItems.size(); i++)
            if (mRecyclerViewItems.get(i) instanceof songsItem && ((songsItem) mRecyclerViewItems.get(i)).getSongID() == Index - 1)
                position = i;
        startSmoothScroller.setTargetPosition(position);
        songsRecyclerview.getLayoutManager().startSmoothScroll(startSmoothScroller);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.play_menu, menu);
        // The search field lives in the action bar's menu item, which is only visible while search
        // mode shows the action bar.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Filters the adapter on every keystroke. Returning false lets SearchView keep its
                // default handling.
                playlistAdapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stores the name as the current SongName and returns it unchanged.
     */
    public String SetTitle(String Name) {
        SongName = Name;
        return Name;
    }

    /**
     * Requests NUMBER_OF_ADS native ads in one call. Each loaded ad is appended to mNativeAds, and
     * the ready flag is raised only once the loader reports it is no longer loading, meaning the
     * batch is over.
     */
    private void loadNativeAds() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.ad_unit_id));
        adLoader =
                builder
                        .forUnifiedNativeAd(
                                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                    @Override
                                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                        mNativeAds.add(unifiedNativeAd);
                                        if (!adLoader.isLoading()) {
                                            adsAddedSuccessfully = true;
                                        }
                                    }
                                }
                        )
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(int errorCode) {
                                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                                + " load another.");
                                        // If a failure ends the batch and at least one ad did
                                        // load, the partial batch is still marked ready. With
                                        // none, the flag stays false and the timer never inserts
                                        // ads.
                                        if (!adLoader.isLoading()) {
                                            if (adsAddedSuccessfully == false && mNativeAds.size() > 0)
                                                adsAddedSuccessfully = true;
                                        }
                                    }
                                }
                        )
                        .build();

        // Load the Native ads.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }

    /**
     * Spreads the ads evenly from the top of the list. Trace with 20 songs and 2 ads: offset is 20
     * / 2 + 1 = 11, the first ad goes to position 0, and the second to 11, which is just before
     * song 11. Does nothing when no ads loaded.
     */
    private void insertAdsInSongItems() {
        if (mNativeAds.size() <= 0) {
            return;
        }

        int offset = (mRecyclerViewItems.size() / mNativeAds.size()) + 1;
        int index = 0;
        for (UnifiedNativeAd ad : mNativeAds) {
            mRecyclerViewItems.add(index, ad);
            index = index + offset;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    private void rateApp() {
        // Hands RateApp its install-day, launch-count and remind-interval settings. If it then
        // says the prompt is due and a network is up, the prompt is shown after 25 seconds.
        RateApp.with(this)
                .setInstallDays(2)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .monitor();
        if (RateApp.with(this).shouldShowRateDialog() && isNetworkAvailable(getApplicationContext())) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateMessage();
                }
            }, 25000);
        }

    }

    /**
     * Below Lollipop it goes straight to the local dialog. Otherwise it asks the Play review API
     * for a review flow. Success launches that flow and clears RateApp's failure count. Each
     * failure is recorded, and once the count RateApp returns exceeds 3, the local dialog is shown
     * instead.
     */
    private void showRateMessage() {
        // Check if the Android version is 'Lollipop' or higher
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    showPlayStoreRateMessage();
                    RateApp.with(this).clearStoreMsgTimes();
                } else {
                    RateApp.with(this).setNotLoadedStoreMsg();
                    if (RateApp.with(this).getNotLoadedStoreMsgTimes() > 3) {
                        showLocalRateMessage();
                    }
                }
            });
        } else showLocalRateMessage();
    }

    /**
     * Launches only while the activity is visible. The remind interval is set to 3 and
     * remindMeLater recorded before launching. The completion listener is empty because the review
     * API does not report whether a rating was left.
     */
    private void showPlayStoreRateMessage() {
        if (isActivityVisible) {
            RateApp.with(getApplication()).setRemindInterval(3).remindMeLater();
            Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> {
            });
        }
    }

    /**
     * Custom dialog with three buttons. Submit tells RateApp not to show the dialog again and
     * opens the store page. Remind me records a later reminder and closes. The close icon only
     * cancels.
     */
    private void showLocalRateMessage() {
        Dialog RateAppDialog = new Dialog(this);
        RateAppDialog.setContentView(R.layout.rating_dialog);
        TextView btn_submit = RateAppDialog.findViewById(R.id.btn_submit);
        TextView btn_remindMe = RateAppDialog.findViewById(R.id.btn_remindMe);
        ImageView btn_Exit_rate = RateAppDialog.findViewById(R.id.Btn_exit_rate);
        btn_submit.setOnClickListener(v -> {
            RateApp.with(getApplication()).setAgreeShowDialog(false);
            // The market: scheme opens the store app. When no app handles it,
            // ActivityNotFoundException falls back to the web store page.
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }
        });
        btn_remindMe.setOnClickListener(v -> {
            RateApp.with(getApplication()).remindMeLater();
            RateApp.with(getApplication()).setAgreeShowDialog(true);
            RateAppDialog.cancel();
        });
        btn_Exit_rate.setOnClickListener(v -> RateAppDialog.cancel());
        // To make the background Transparent :
        RateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RateAppDialog.show();
    }

    /**
     * fName and fPath record the song last passed to Play; setRingtone copies whatever they name.
     * With Index 3, the copy is saved as "ringtone3" from raw/m3.
     */
    private void Play(int Index) {
        // fName and fPath record the song last passed to Play; setRingtone copies whatever they
        // name. With Index 3, the copy is saved as "ringtone3" from raw/m3.
        fName = "ringtone" + Index;
        fPath = "android.resource://" + getPackageName() + "/raw/m" + Index;
        filename = "android.resource://" + getPackageName() + "/raw/m" + Index;
        TitleAnimation(SongName);

        // Callers hand in a fresh, idle player, so this branch runs on each song change.
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        // Mute is applied again because the new player starts at full volume.
        if (mp != null && !mp.isPlaying()) {
            mp = MediaPlayer.create(getApplicationContext(), Uri.parse(filename));
            applyMute();
            mp.start();
        }
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        // Handler that keeps the seek bar and the time labels updated
        mHandler = new Handler();
        // Reads the position and duration every 10 ms and reposts itself. It keeps running until
        // mHandler's callbacks are removed by pause, a focus loss, stopService or a song change.
        mRunnable = new Runnable() {
            public void run() {
                if (mp != null) {
                    int mDuration = mp.getDuration();
                    seekBar.setMax(mDuration);// Set Maximum of the SeekBar to Duration of the Audio
                    int mPosition = mp.getCurrentPosition();
                    seekBar.setProgress(mPosition);
                    tv_song_current_duration.setText(getTimeString(mPosition));
                    tv_song_total_duration.setText(getTimeString(mDuration));
                    // On completion, goNextSong picks the next Index by mode. In repeat-one mode
                    // Index is unchanged, so the same song is loaded and played again.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp1) {
                            goNextSong(mp);
                        }
                    });
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                            // Only drags by the user seek the player. The updater's own
                            // setProgress calls report fromUser false, so they do not feed back
                            // into seekTo.
                            if (mp != null && fromUser) {
                                mp.seekTo(progress);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                    });
                }
                // Running this again after 10 milliseconds
                mHandler.postDelayed(this, 10);
            }
        };
        // Runs once at once so the labels fill without waiting. startService posts one more copy
        // the first time the service starts.
        mRunnable.run();
        startService();
    }

    /**
     * The same title goes into both TextViews, which the animator slides side by side as a
     * continuous marquee.
     */
    private void TitleAnimation(String songName) {
        first.setText(String.valueOf(songName));
        second.setText(String.valueOf(songName));
        animator.start();
    }

    /**
     * Formats milliseconds as mm:ss and drops whole hours. 754000 ms gives 12 minutes and 34
     * seconds, "12:34". 3661000 ms gives "01:01", because the hour is removed by the modulo.
     */
    public String getTimeString(long millis) {
        StringBuilder buf = new StringBuilder();
        long minutes = (millis % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (millis % (1000 * 60 * 60) % (1000 * 60)) / 1000;
        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));
        return buf.toString();
    }

    /**
     * Sets the current player's volume from isMute, so a newly created player keeps the user's
     * mute choice.
     */
    public void applyMute() {
        if (isMute) {
            mp.setVolume(0, 0);
        } else {
            mp.setVolume(1, 1);
        }
    }

    // Service:
    public void startService() {
        // On the first call after a stop, it posts another updater copy and starts SongService as
        // a foreground service. Later calls do nothing until stopService clears the flag.
        if (!serviceState) {
            serviceState = true;
            mHandler.postDelayed(mRunnable, 10);
            Intent serviceIntent = new Intent(this, SongService.class);
            ContextCompat.startForegroundService(this, serviceIntent);
        }
    }

    public void stopService() {
        // Besides stopping SongService, it removes every pending mHandler callback, which halts
        // the seek-bar updater.
        if (serviceState) {
            serviceState = false;
            Intent serviceIntent = new Intent(this, SongService.class);
            mHandler.removeCallbacksAndMessages(null);
            stopService(serviceIntent);
        }
    }

    //Go to Previous Song
    public void goPreviousSong() {
        // Shuffle picks a random song from 1 to titles.length; if it equals the current one, Index
        // stays and that song restarts. Loop mode steps back and wraps: with 10 songs, Index 1
        // becomes 10. Repeat-one leaves Index as it is.
        if (CheckState.equals("repeat_random")) {
            int Rand = new Random().nextInt(titles.length) + 1;
            if (Rand != Index) {
                Index = Rand;
            }
        } else if (CheckState.equals("off")) {
            // Loop
            Index--;
            if (Index < 1) {
                Index = titles.length;
            }
        }

        // The old player is stopped, reset and released, and an idle one put in its place, so
        // Play's not-playing check lets it create the new song's player.
        mHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.reset();
        mp.release();
        mp = new MediaPlayer();
        SongName = Set_Title(Index);
        Play(Index);
    }

    //When complete Play Next
    public void goNextSong(MediaPlayer mp) {
        // Shuffle uses random, which never returns the current Index. Loop mode steps forward and
        // wraps: with 10 songs, Index 10 becomes 11 and then 1.
        if (CheckState.equals("repeat_random")) {
            Index = random(1, titles.length, Index);
        } else if (CheckState.equals("off")) {
            Index++;
            if (Index == titles.length + 1) {
                Index = 1;
            }
        } else if (CheckState.equals("repeat_one")) {

        }
        mHandler.removeCallbacksAndMessages(null);
        // The player passed in is the one stopped and released, and the field is then given a
        // fresh idle player for Play to replace.
        mp.stop();
        mp.reset();
        mp.release();
        this.mp = new MediaPlayer();
        SongName = Set_Title(Index);
        Play(Index);
    }

    /**
     * Turns a 1-based song number into its title and makes it the current SongName.
     */
    private String Set_Title(int Num) {
        SongName = titles[Num - 1];
        return SongName;
    }

    /**
     * Draws uniformly from Min to Max inclusive, since Math.random() * (Max - Min + 1) lies in [0,
     * Max - Min + 1) and is floored by the cast. It redraws until the result differs from last.
     * With Min 1 and Max 10, results run from 1 to 10.
     */
    private int random(int Min, int Max, int last) {
        boolean loop = true;
        int random = 1;

        while (loop) {
            random = (int) (Math.random() * (Max - Min + 1)) + Min;
            if (random != last) {
                loop = false;
            }
        }
        return random;
    }

    /**
     * Binds the player views and starts with play shown and pause hidden. The mode buttons start
     * at image level 0, matching their index fields.
     */
    private void ViewsInit() {
        seekBar = findViewById(R.id.seekbar);
        first = findViewById(R.id.first);
        second = findViewById(R.id.second);
        tv_song_current_duration = findViewById(R.id.tv_song_current_duration);
        tv_song_total_duration = findViewById(R.id.total_duration);
        btn_loop_shuffle = findViewById(R.id.iv_mode);
        btn_loop_shuffle.setImageLevel(0);
        btn_mute = findViewById(R.id.btn_mute);
        btn_mute.setImageLevel(0);
        btn_search = findViewById(R.id.btn_search);
        btn_search.setImageLevel(0);
        btn_pause = findViewById(R.id.btn_pause);
        btn_play = findViewById(R.id.btn_play);
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        TitleAnimation = findViewById(R.id.TitleAnimation);
        //Animtor for title
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(15000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                final float width = first.getWidth();
                final float translationX = width * progress;
                first.setTranslationX(translationX);
                second.setTranslationX(translationX - width);
            }
        });
    }

    public static boolean isNetworkAvailable(Context context) {
        // With a null context, or no connectivity service, it reports no network.
        if (context == null) return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // From Android Q it checks the active network's transports and counts cellular, Wi-Fi
            // or Ethernet as available; any other transport, or none, falls through to false.
            // Older versions use NetworkInfo.isConnected, and an exception there also ends in
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        return true;
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        return true;
                    }
                }
            } else {
                try {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        Log.i("update_statut", "Network is available : true");
                        return true;
                    }
                } catch (Exception e) {
                    Log.i("update_statut", "" + e.getMessage());
                }
            }
        }
        Log.i("update_statut", "Network is available : FALSE ");
        return false;
    }

    /**
     * Does nothing while the activity is hidden. An unloaded interstitial is requested instead of
     * shown, so a later call can show it.
     */
    private void LoadInterstitialAds() {
        if (isActivityVisible) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    /**
     * Counts song taps. count runs from 0 up to 8, and the tap that finds it above 7, the ninth,
     * tries an interstitial and resets it.
     */
    private void showAds() {
        if (count > 7) {
            LoadInterstitialAds();
            count = 0;
        } else {
            count++;
        }
    }

    /**
     * Handles the previous and next buttons, which reach it through the layout. The list scrolls
     * after the song changes, so it targets the new Index.
     */
    public void controlClick(View view) {

        // Clears the pause flag so a later focus gain may resume the new song.
        ispause = false;
        switch (view.getId()) {
            case R.id.btn_previous:
                TitleAnimation.setVisibility(View.VISIBLE);
                goPreviousSong();
                scrollCurrentSongUp();
                break;
            case R.id.btn_next:
                TitleAnimation.setVisibility(View.VISIBLE);
                goNextSong(mp);
                scrollCurrentSongUp();
                break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Same path as the updater's completion listener: the next song is chosen by mode and
        // played.
        goNextSong(mp);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service, seek-bar updates and ad timer stop before the player is released.
        stopService();
        adTimer.cancel();
        active = false;
        mAudioManager.abandonAudioFocus(this);
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }
        // Leaves the music stream unmuted when the activity goes away.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }


    /**
     * Exit dialog with four actions. Minimise sends the user to the home screen and leaves the
     * activity running. Exit stops playback and finishes every activity in the task. Home stops
     * playback and opens the dashboard. The promo button opens the store page of the app chosen by
     * BackInAds.
     */
    @Override
    public void onBackPressed() {
        Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.exit_dialog);
        LinearLayout btn_minimise = myDialog.findViewById(R.id.btn_minimise);
        LinearLayout btn_exit = myDialog.findViewById(R.id.btn_exit);
        LinearLayout btn_home = myDialog.findViewById(R.id.btn_home);
        LinearLayout pub_btn = myDialog.findViewById(R.id.pub_btn);
        TextView ads_txt_id = myDialog.findViewById(R.id.ads_txt_id);
        ImageView ads_img_id = myDialog.findViewById(R.id.ads_img_id);
        songs_ads ads = new BackInAds().getAd();
        ads_txt_id.setText(ads.getApp_name());
        ads_img_id.setImageResource(ads.getApp_icon_id());
        btn_minimise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                startActivity(a);
                myDialog.dismiss();
            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback and the service stop before finishing, so nothing keeps playing once
                // the activities are gone.
                StopAndExit(v);
                finishAffinity();
                myDialog.dismiss();
                finish();
            }
        });
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go_main_menu = new Intent(MainActivity.this, dashboard.class);
                StopAndExit(v);
                myDialog.dismiss();
                startActivity(go_main_menu);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();
            }
        });
        pub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the store app first and falls back to the web page when no app handles
                    // market: links.
                    Uri uri = Uri.parse("market://details?id=" + ads.getApp_packageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException anfe) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + ads.getApp_packageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();
    }

    /**
     * Pauses and rewinds the player rather than releasing it, so onDestroy can still release it
     * later. It also resets the seek bar, ends the title animation and stops the service and
     * updater.
     */
    private void StopAndExit(View v) {
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mp.seekTo(0);
        seekBar.setProgress(0);
        animator.end();
        stopService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides ads and the review flow while the activity is not in front.
        isActivityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }
    /**
     * 0 keeps the action bar hidden and shows the title strip. 1 shows the action bar with its
     * search field and hides the title strip.
     */
    int searchModeIndex = 0;

    //  Since the search button is One to Many
    private void initsearchMode(int mode) {
        // Mode 0 returns before the image level is set, so setImageLevel only runs when entering
        // mode 1; the image resource is swapped in both cases.
        switch (mode) {
            case 0:
                TitleAnimation.setVisibility(View.VISIBLE);
                getSupportActionBar().hide();
                btn_search.setImageResource(R.drawable.ic_search);
                Toast toast_1 = Toast.makeText(getBaseContext(), getString(R.string.mode_unsearch), Toast.LENGTH_SHORT);
                View toastLayout_1 = toast_1.getView();
                toastLayout_1.setBackgroundResource(R.drawable.bg_toast_white);
                TextView toastTV_1 = toastLayout_1.findViewById(android.R.id.message);
                toastTV_1.setShadowLayer(0, 0, 0, 0);
                toastTV_1.setTextColor(Color.parseColor("#000000"));
                toastTV_1.setGravity(Gravity.CENTER);
                toast_1.show();
                return;
            case 1:
                TitleAnimation.setVisibility(View.GONE);
                getSupportActionBar().show();
                btn_search.setImageResource(R.drawable.ic_search_fill);
                Toast toast = Toast.makeText(getBaseContext(), getString(R.string.mode_search), Toast.LENGTH_SHORT);
                View toastLayout = toast.getView();
                toastLayout.setBackgroundResource(R.drawable.bg_toast_white);
                TextView toastTV = toastLayout.findViewById(android.R.id.message);
                toastTV.setShadowLayer(0, 0, 0, 0);
                toastTV.setTextColor(Color.parseColor("#000000"));
                toastTV.setGravity(Gravity.CENTER);
                toast.show();
                break;

        }
        btn_search.setImageLevel(mode);

    }

    //  Since the Mute button is One to Many
    private void initMuteMode(int mode) {
        // Mutes or unmutes the current player and stores isMute, which applyMute uses for each
        // player created later. As in search mode, case 0 returns before setting the image level.
        switch (mode) {
            case 0:
                mp.setVolume(1, 1);
                btn_mute.setImageResource(R.drawable.ic_unmute);
                isMute = false;
                return;
            case 1:
                mp.setVolume(0, 0);
                btn_mute.setImageResource(R.drawable.ic_mute);
                isMute = true;
                break;
        }
        btn_mute.setImageLevel(mode);

    }

    //  Since the repeat button is One to Many
    private void initPlayMode(int mode) {
        // Stores the loop, shuffle or repeat-one choice in CheckState and shows a black-on-white
        // toast naming the mode.
        switch (mode) {
            case 0:
                CheckState = "off";
                Toast toast = Toast.makeText(context, getString(R.string.mode_loop), Toast.LENGTH_SHORT);
                View toastLayout_1 = toast.getView();
                toastLayout_1.setBackgroundResource(R.drawable.bg_toast_white);
                TextView toastTV_1 = toastLayout_1.findViewById(android.R.id.message);
                toastTV_1.setShadowLayer(0, 0, 0, 0);
                toastTV_1.setTextColor(Color.parseColor("#000000"));
                toastTV_1.setGravity(Gravity.CENTER);
                toast.show();
                break;
            case 1:
                CheckState = "repeat_random";
                Toast toast_2 = Toast.makeText(getBaseContext(), getString(R.string.mode_shuffle), Toast.LENGTH_SHORT);
                View toastLayout1_1 = toast_2.getView();
                toastLayout1_1.setBackgroundResource(R.drawable.bg_toast_white);
                TextView toastTV_2 = toastLayout1_1.findViewById(android.R.id.message);
                toastTV_2.setShadowLayer(0, 0, 0, 0);
                toastTV_2.setTextColor(Color.parseColor("#000000"));
                toastTV_2.setGravity(Gravity.CENTER);
                toast_2.show();
                break;
            case 2:
                CheckState = "repeat_one";
                Toast toast_3 = Toast.makeText(getBaseContext(), getString(R.string.mode_one), Toast.LENGTH_SHORT);
                View toastLayout_3 = toast_3.getView();
                toastLayout_3.setBackgroundResource(R.drawable.bg_toast_white);
                TextView toastTV_3 = toastLayout_3.findViewById(android.R.id.message);
                toastTV_3.setShadowLayer(0, 0, 0, 0);
                toastTV_3.setTextColor(Color.parseColor("#000000"));
                toastTV_3.setGravity(Gravity.CENTER);
                toast_3.show();
                break;

        }
        btn_loop_shuffle.setImageLevel(mode);

    }

    @Override
    public void onAudioFocusChange(int FocusChange) {
        // Focus gains are positive and losses negative. A gain resumes only if the user had not
        // paused. Any loss pauses the player, freezes the title and stops the updater without
        // stopping the service.
        if ((FocusChange > 0) && !ispause) {
            play(fv);
        } else {
            animator.pause();
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.GONE);
            mp.pause();
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resumes the current player from where it stopped, instead of reloading it. It restarts the
     * title animation if the title bar was hidden, reposts the updater and starts the service if
     * it was stopped.
     */
    public void play(View v) {
        ispause = false;
        if (isClicked) {
            isClicked = false;
            TitleAnimation.setVisibility(View.VISIBLE);
            animator.start();
        }
        animator.resume();
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mp.start();
        mHandler.postDelayed(mRunnable, 10);
        startService();
    }

    public void pause(View v) {
        // ispause is set first so that a later focus gain does not restart playback the user
        // paused. An interstitial is tried unless the 25-second cooldown is running.
        ispause = true;
        animator.pause();
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mHandler.removeCallbacksAndMessages(null);
        if (iscompleted) {
            LoadInterstitialAds();
        }
    }

    //Alerte to set as Ringtone
    public void SetRingTone(View v) {
        final Dialog setRingToneDialog = new Dialog(this);
        setRingToneDialog.setContentView(R.layout.ringtone_dialog);
        TextView txt_ringtone = setRingToneDialog.findViewById(R.id.txt_ringtone);
        LinearLayout tonetype = setRingToneDialog.findViewById(R.id.tonetype);
        LinearLayout ringbtngroup2 = setRingToneDialog.findViewById(R.id.ringbtngroup2);
        LinearLayout btn_permission = setRingToneDialog.findViewById(R.id.btn_permission);
        LinearLayout btncall = setRingToneDialog.findViewById(R.id.btncall);
        LinearLayout btnnotif = setRingToneDialog.findViewById(R.id.btnnotif);
        LinearLayout btnalarm = setRingToneDialog.findViewById(R.id.btnalarm);
        setRingToneDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setRingToneDialog.setCanceledOnTouchOutside(false);
        setRingToneDialog.setCancelable(true);
        setRingToneDialog.findViewById(R.id.btn_undonering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingToneDialog.dismiss();
            }
        });
        setRingToneDialog.findViewById(R.id.btn_donering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRingToneDialog.dismiss();
            }
        });

        // Runtime permissions and the write-settings grant only exist from Marshmallow on, so
        // older devices go straight to the type choice.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            txt_ringtone.setText("إختر نوعية النغمة التي تريد وضعها ");
            btn_permission.setVisibility(View.GONE);
            setRingToneDialog.show();
            btncall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_RINGTONE);
                    setRingToneDialog.dismiss();
                    LoadInterstitialAds();
                }
            });
            btnnotif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_NOTIFICATION);
                    setRingToneDialog.dismiss();
                    LoadInterstitialAds();
                }
            });
            btnalarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_ALARM);
                    setRingToneDialog.dismiss();
                    LoadInterstitialAds();
                }
            });
        } else {
            // From Marshmallow on, both storage permission and the system write-settings grant are
            // needed before the type buttons appear. Storage is asked for first, then write
            // settings.
            if (checkPermission()) {
                if (Settings.System.canWrite(this)) {
                    txt_ringtone.setText("إختر نوعية النغمة التي تريد وضعها ");
                    btn_permission.setVisibility(View.GONE);
                    setRingToneDialog.show();
                    btncall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_RINGTONE);
                            setRingToneDialog.dismiss();
                            LoadInterstitialAds();
                        }
                    });
                    btnnotif.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_NOTIFICATION);
                            setRingToneDialog.dismiss();
                            LoadInterstitialAds();
                        }
                    });
                    btnalarm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_ALARM);
                            setRingToneDialog.dismiss();
                            LoadInterstitialAds();
                        }
                    });
                } else {
                    txt_ringtone.setText("الخطوة 2 من 2 : الآن يجب عليك السماح للتطبيق بتغير نغمات الهاتف");
                    tonetype.setVisibility(View.GONE);
                    ringbtngroup2.setVisibility(View.GONE);
                    setRingToneDialog.show();
                    btn_permission.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the system page where this package can be allowed to modify
                            // system settings, which setActualDefaultRingtoneUri requires.
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            startActivity(intent.setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            setRingToneDialog.dismiss();
                        }
                    });
                }
            } else {
                txt_ringtone.setText("الخطوة 1 من 2 : قبل المواصلة يجب عليك الموافقة على حفظ النغمة في ذاكرة الجهاز");
                tonetype.setVisibility(View.GONE);
                ringbtngroup2.setVisibility(View.GONE);
                setRingToneDialog.show();
                btn_permission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                        setRingToneDialog.dismiss();
                    }
                });
            }
        }
    }

    private boolean checkPermission() {
        // True only if storage write permission is currently granted.
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission() {
        // Both branches ask for the same permission with request code 1; when Android says a
        // rationale is due, a red toast is shown as well.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            Toast toast_1 = Toast.makeText(getBaseContext(), "الرجاء تفعيل إذن إمكانية تغيير النغمة من خلال تطبيقنا في الإعدادات التي ستظهر الآن", Toast.LENGTH_LONG);
            View toastLayout = toast_1.getView();
            toastLayout.setBackgroundResource(R.drawable.bg_toast_red);
            TextView toastTV_1 = toastLayout.findViewById(android.R.id.message);
            toastTV_1.setShadowLayer(0, 0, 0, 0);
            toastTV_1.setTextColor(Color.parseColor("#FFFFFF"));
            toastTV_1.setGravity(Gravity.CENTER);
            toast_1.show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public static void deleteFiles() {
        File dir = new File(Environment.getExternalStorageDirectory() + "/ringtones");
        // Only this app's own copies (ringtone1, ringtone2, ...) directly inside the folder are
        // deleted, so the user's other tones stay. Nothing happens if the folder is missing.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (child.matches("ringtone\\d+"))
                    new File(dir, child).delete();
            }
        }
    }

    /**
     * RingTone is one of RingtoneManager's TYPE_RINGTONE, TYPE_NOTIFICATION or TYPE_ALARM. The
     * current song, named by fPath, is copied to the ringtones folder as fName, registered in
     * MediaStore and made the default for that type. This runs on the UI thread, so the copy
     * happens there.
     */
    public void setRingtone(int RingTone) {
        // This app's earlier copies are deleted first, so only its latest copied tone stays there.
        deleteFiles();
        // Switches the device to normal ringer mode, ending silent or vibrate mode.
        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The target is ringtones/ringtone<Index> on external storage, its folder created if
        // missing. The file is created empty before the copy fills it.
        File file = new File(Environment.getExternalStorageDirectory() + "/ringtones", fName);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();
        // If file does not exists, then create it
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
       // fPath is null only until Play has run once.
       if(fPath == null){
           Toast toast = Toast.makeText(getBaseContext(),"الرجاء الضغط على الأغنية التي تريد تفعيلها كنغمة",Toast.LENGTH_LONG);
           View toastLayout = toast.getView();
           toastLayout.setBackgroundResource(R.drawable.bg_toast_red);
           TextView toastTV_1 = toastLayout.findViewById(android.R.id.message);
           toastTV_1.setShadowLayer(0,0,0,0);
           toastTV_1.setTextColor(Color.parseColor("#FFFFFF"));
           toastTV_1.setGravity(Gravity.CENTER);
           toast.show();
            return;
       }

        // fPath is an android.resource URI, so the resolver can open the raw resource as an asset
        // file descriptor.
        Uri uri = Uri.parse(fPath);
        ContentResolver mCr = getContentResolver();
        AssetFileDescriptor soundFile = null;
        try {
            soundFile = mCr.openAssetFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
        }
        try (FileInputStream fis = soundFile.createInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
            // Copies the raw resource into the external file in 1 KB chunks. Each write uses the
            // byte count returned by read, so the last partial chunk is not padded. Both streams,
            // and with the input the resource's descriptor, are closed whatever happens.
            byte[] readData = new byte[1024];
            int i = fis.read(readData);

            while (i != -1) {
                fos.write(readData, 0, i);
                i = fis.read(readData);
            }
        } catch (IOException io) {
            io.printStackTrace();
            // A failed copy is not registered as a tone.
            Toast.makeText(this, "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG).show();
            return;
        }

        // Insert it into the database
        ContentValues values = new ContentValues();
        // The row points at the copied file and takes the current song's title and this app's name
        // as artist. It is flagged as ringtone, notification and alarm alike, whichever type was
        // requested, and excluded from music.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, SongName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        try {
            // getContentUriForPath chooses the audio table that matches the file's location, and
            // the inserted row's URI becomes the new default.
            Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Uri newUri = mCr.insert(contentUri, values);
            // Sets the system default for the requested type to the new row. This needs the
            // write-settings grant checked in SetRingTone.
            RingtoneManager.setActualDefaultRingtoneUri(this.getBaseContext(), RingTone, newUri);
            // Success is told only once the tone is registered and set.
            Toast toast = Toast.makeText(context, "تم وضع النغمة بنجاح", Toast.LENGTH_LONG);
            View toastLayout = toast.getView();
            toastLayout.setBackgroundResource(R.drawable.bg_toast_green);
            TextView toastTV = toastLayout.findViewById(android.R.id.message);
            toastTV.setTextColor(Color.parseColor("#FFFFFF"));
            toastTV.setGravity(Gravity.CENTER);
            toast.show();
        } catch (Throwable t) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            Toast toast = Toast.makeText(getBaseContext(), "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG);
            View toastLayout = toast.getView();
            toastLayout.setBackgroundResource(R.drawable.bg_toast_red);
            TextView toastTV_1 = toastLayout.findViewById(android.R.id.message);
            toastTV_1.setShadowLayer(0, 0, 0, 0);
            toastTV_1.setTextColor(Color.parseColor("#FFFFFF"));
            toastTV_1.setGravity(Gravity.CENTER);
            toast.show();
        }
    }
}
