/*
 * Plays the user's stored favourite songs one at a time from the app's raw resources, and lets the
 * user remove them with a left swipe, search them, shuffle or repeat them, mute them and set one
 * as a system tone. onCreate loads the list from FavoriteStorage into mRecyclerViewItems, and Play
 * then builds a resource URI from the item's song id, prepares the static MediaPlayer mp
 * asynchronously and runs a 10 ms progress loop on mHandler. Index and SongName hold the current
 * song. The list click, next, previous and completion paths update them, stop and release the old
 * player, make a new one and call Play again. A one-second timer, the pause button and list clicks
 * show interstitial ads, while the rate prompt starts from onCreate and the exit dialog from the
 * back key.
 */
package com.DalteVo.oras_sattarsongs;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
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
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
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

public class FavoriteActivity extends AppCompatActivity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Set true in onStart and false in onStop and onDestroy. Being static, it is shared by every
     * instance of this screen and can be read without one.
     */
    static boolean active = false;
    /**
     * The one player of this screen, static, so the newest instance's assignment replaces it for
     * all. Every song change releases it and assigns a fresh player before Play, and onDestroy
     * releases it and sets it to null.
     */
    public static MediaPlayer mp;
    public String SongName;
    ValueAnimator animator;
    SeekBar seekBar;
    TextView first, second;
    private ImageButton btn_play, btn_pause, btn_loop_shuffle, btn_mute, btn_search;

    private FrameLayout TitleAnimation;
    public TextView tv_song_current_duration, tv_song_total_duration;
    /**
     * Cycles 0, 1, 2 through the mode button. initPlayMode maps 0 to "off", 1 to "repeat_random"
     * and 2 to "repeat_one" in CheckState.
     */
    int playModeIndex = 0;
    boolean isMute = false;
    /**
     * Both mute and search modes toggle between 0 and 1 on each press of their buttons.
     */
    int muteModeIndex = 0;
    int searchModeIndex = 0;
    /**
     * Carries the progress loop. Every path that stops, pauses or swaps the player removes all its
     * callbacks first, so the loop never keeps polling a released player.
     */
    private Handler mHandler = new Handler();
    private Runnable mRunnable;
    /**
     * List clicks since the last interstitial attempt made by showAds.
     */
    private int count = 0;
    /**
     * count_ad counts timer ticks of one second, and count_mx indexes mx_ads, the tick thresholds
     * between ad attempts, which cycle through 50, 60 and 55.
     */
    int count_ad = 0, count_mx = 0, mx_ads[] = {50, 60, 55};
    Timer adTimer;
    /**
     * Set by onResume and onPause. Interstitials and the store review flow are shown only while it
     * is true.
     */
    boolean isActivityVisible = true;
    /**
     * Position in mRecyclerViewItems of the current song, read by Play, the next and previous
     * paths and scrollCurrentSongUp.
     */
    int Index = 0;
    boolean serviceState = false;
    /**
     * Play mode read by goNextSong and goPreviousSong. Only initPlayMode changes it, and it starts
     * as "off", meaning a plain loop through the list.
     */
    String CheckState = "off";
    public List<songsItem> mRecyclerViewItems = new ArrayList<>();
    public String[] titles;
    /**
     * Both are set by Play for the current song. setRingtone copies the resource at fPath into a
     * file named fName, and it refuses to run while fPath is still null.
     */
    private String filename, fPath;
    private String fName = "m1.ogg";
    /**
     * When true, play shows the title strip again and restarts the title animation from the start,
     * then clears the flag.
     */
    public boolean isClicked = false;
    private FavoriteListAdapter favAdapter;
    private RecyclerView songsRecyclerview;
    private FavoriteStorage favoriteStorage;
    /**
     * No drag directions and only a left swipe are enabled, so rows can be swiped away but not
     * reordered.
     */
    private ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Returning false means a drag never moves a row.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Left swipe only. The item leaves both the list and the stored favourites, and the
            // adapter is told about the position before the list entry is removed. Index keeps
            // to the playing song's row, or to the last row once the row past the end goes, and
            // the screen closes when no favourite is left, as onCreate does.
            int swipedPosition = viewHolder.getAdapterPosition();
            songsItem item = mRecyclerViewItems.get(swipedPosition);
            if (direction == ItemTouchHelper.LEFT) {
                favAdapter.notifyItemRemoved(swipedPosition);
                mRecyclerViewItems.remove(swipedPosition);
                favoriteStorage.remove_fav(item.getKey_id());
                // For example, if row 3 of 5 is playing and row 1 is swiped, Index becomes 2 and
                // still points at the same song. If row 4, the last, is playing and swiped, the
                // size drops to 4, so Index becomes 3.
                if (swipedPosition < Index || Index == mRecyclerViewItems.size())
                    Index--;
                if (mRecyclerViewItems.isEmpty())
                    finish();
                // Styled toasts in this class follow the same steps: a background drawable on the
                // toast's view, no text shadow, a set text colour and centred text.
                Toast toast = Toast.makeText(context, R.string.remove_from_favorite, Toast.LENGTH_SHORT);
                View view = toast.getView();
                view.setBackgroundResource(R.drawable.bg_toast_red);
                TextView text = view.findViewById(android.R.id.message);
                text.setShadowLayer(0, 0, 0, 0);
                text.setTextColor(Color.parseColor("#000000"));
                text.setGravity(Gravity.CENTER);
                toast.show();
            }
        }
    };
    /**
     * Set to this in onCreate and used as the context for several toasts.
     */
    Context context;
    /**
     * Passed to play by onAudioFocusChange. play does not read its View argument.
     */
    View fv;
    /**
     * Set true by pause and false by controlClick and list clicks. While it is true, any audio
     * focus change pauses instead of resuming.
     */
    public boolean ispause = false;
    /**
     * False for 30 seconds after an interstitial closes. The timer and pause try to show an ad
     * only while it is true.
     */
    public boolean iscompleted = true;
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // The player must exist before Play. requestAudioFocus registers this activity, so focus
        // changes reach onAudioFocusChange.
        mp = new MediaPlayer();
        getSupportActionBar().hide();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        favoriteStorage = new FavoriteStorage(this);

        context = this;
        mAdView = findViewById(R.id.adView);

        ViewsInit();
        // The list view exists only after ViewsInit
        new ItemTouchHelper(simpleCallback).attachToRecyclerView(songsRecyclerview);
        loadData();
        // With no stored favourite there is nothing to play, so the screen closes with a toast,
        // as Play does for a missing song file.
        if (mRecyclerViewItems.isEmpty()) {
            finish();
            Toast.makeText(this, "لا توجد أغاني في المفضلة بعد", Toast.LENGTH_SHORT).show();
            return;
        }
        // Index starts at 0, so the first stored favourite plays first. SongName has to be set
        // before Play, because Play shows it in the title strip.
        SongName = mRecyclerViewItems.get(Index).getTitle();
        Play(Index);
        rateApp();
        // Load an ad into the AdMob banner view.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The interstitial is requested up front, so it can already be loaded when the timer or
        // pause first asks for it.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Each second the UI thread bumps count_ad, and once it passes mx_ads[count_mx] an ad is
        // tried if iscompleted allows it. Either way, the counter resets and the threshold moves
        // on. The first try falls on tick 51, about 51 s after onCreate. Later tries come after
        // 61, then 56, then 51 ticks again.
        adTimer = new Timer();
        adTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so the counters and the ad calls are
                // moved onto the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        count_ad++;
                        if (count_ad > mx_ads[count_mx]) {
                            if (iscompleted) {
                                LoadInterstitialAds();
                                count_ad = 0;
                                count_mx++;
                                if (count_mx >= mx_ads.length) {
                                    count_mx = 0;
                                }
                            } else {
                                count_ad = 0;
                                count_mx++;
                                if (count_mx >= mx_ads.length) {
                                    count_mx = 0;
                                }
                            }


                        }
                    }
                });
            }
        }, 1000, 1000);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // For 30 s after an ad closes, iscompleted stays false. Any timer slot that falls
                // in that window passes without an ad, and pause shows none either.
                iscompleted = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iscompleted = true;
                    }
                }, 30000);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the mode between 0 and 1.
                searchModeIndex++;
                if (searchModeIndex > 1)
                    searchModeIndex = 0;
                initsearchMode(searchModeIndex);
            }
        });
        btn_mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muteModeIndex++;
                if (muteModeIndex > 1)
                    muteModeIndex = 0;
                initMuteMode(muteModeIndex);
            }
        });
        btn_loop_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 0, 1, 2 and back to 0, so three presses return the mode to "off".
                playModeIndex++;
                if (playModeIndex > 2)
                    playModeIndex = 0;
                initPlayMode(playModeIndex);
            }
        });
        container = findViewById(R.id.root);
        titles = getResources().getStringArray(R.array.songsNames);
    }

    LinearLayout container;

    /**
     * The action bar starts hidden and is shown only in search mode. Its search view hands each
     * text change to the adapter's filter, and returning false leaves any further handling of the
     * query to the view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.play_menu, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                favAdapter.getFilter().filter(text);
                return false;
            }

        });


        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds the list from every stored favourite. Each row becomes a songsItem of title, key id
     * string and songId, where songId is the numeric id minus 1. For example, id "7" gives songId
     * 6, and Play adds 1 back to address raw/m7. An id that does not parse leaves songId at 0,
     * which plays raw/m1.
     */
    private void loadData() {
        // Clearing first keeps only the rows from this read in the list.
        if (mRecyclerViewItems != null)
            mRecyclerViewItems.clear();
        // The database and cursor are closed both after the last row and when reading any row
        // throws. In the second case the error is rethrown after closing.
        SQLiteDatabase db = favoriteStorage.getReadableDatabase();
        Cursor cursor = favoriteStorage.select_all_favorite_list();
        while (cursor.moveToNext()) {
            try {
                String title = cursor.getString(cursor.getColumnIndex(FavoriteStorage.ITEM_TITLE));
                String id = cursor.getString(cursor.getColumnIndex(FavoriteStorage.KEY_ID));
                int songId = 0;
                try {
                    songId = Integer.parseInt(id) - 1;
                } catch (Exception e) {
                }
                mRecyclerViewItems.add(new songsItem(title, id, songId));
            } catch (Throwable e) {
                if (!cursor.isClosed())
                    cursor.close();
                db.close();
                throw e;
            }
        }
        if (!cursor.isClosed())
            cursor.close();
        db.close();
        // The adapter is built only after the list is filled and is given the same list object
        // that onSwiped removes from.
        favAdapter = new FavoriteListAdapter(this, mRecyclerViewItems);
        songsRecyclerview.setAdapter(favAdapter);
        favAdapter.setOnItemClickListener(new FavoriteListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clearing ispause lets a later focus gain resume playback. showAds shows an
                // interstitial on every ninth click.
                ispause = false;
                showAds();
                // The progress loop goes with the old player, as Play starts a new one.
                mHandler.removeCallbacksAndMessages(null);
                mp.stop();
                mp.reset();
                mp.release();
                mp = new MediaPlayer();
                Index = position;
                SongName = mRecyclerViewItems.get(Index).getTitle();
                Play(position);
            }
        });
    }

    /**
     * SNAP_TO_ANY scrolls only as far as needed to bring the row at Index into view, without
     * aligning it to the top or bottom.
     */
    private void scrollCurrentSongUp() {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            public int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_ANY;
            }
        };
        smoothScroller.setTargetPosition(Index);
        songsRecyclerview.getLayoutManager().startSmoothScroll(smoothScroller);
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

    /**
     * RateApp is set up with install days 2, launch times 3 and remind interval 1, and then
     * monitor is called. If RateApp then says the dialog is due and a network is connected, the
     * prompt appears 25 s later.
     */
    private void rateApp() {
        RateApp.with(this)
                .setInstallDays(2)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .monitor();
        if (RateApp.with(this).shouldShowRateDialog() && isNetworkConnected(getApplicationContext()))
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showRateMessage();
                }
            }, 25000);
    }


    ReviewManager manager;
    ReviewInfo reviewInfo;

    /**
     * On Lollipop and later, the in-app review flow is requested. On success it is launched and
     * RateApp's failure count is cleared. Each failure is counted, and once more than 3 have been
     * counted the app's own dialog is shown instead. Older versions go straight to that dialog.
     */
    private void showRateMessage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            manager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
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
        } else
            showLocalRateMessage();
    }

    /**
     * Shown only while the screen is visible. The remind interval is set to 3 and remindMeLater is
     * called before the flow is launched.
     */
    private void showPlayStoreRateMessage() {
        if (isActivityVisible) {
            RateApp.with(getApplication()).setRemindInterval(3).remindMeLater();
            Task<Void> flow = manager.launchReviewFlow(FavoriteActivity.this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                // Nothing to do once the review flow ends.
            });
        }
    }

    /**
     * A dialog with submit, remind-me and close buttons. Submit turns off further RateApp dialogs
     * and opens the store page, and remind-me keeps the dialog enabled and defers it.
     */
    private void showLocalRateMessage() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.rating_dialog);
        TextView submit = dialog.findViewById(R.id.btn_submit);
        TextView remindMe = dialog.findViewById(R.id.btn_remindMe);
        ImageView Exit = dialog.findViewById(R.id.Btn_exit_rate);

        submit.setOnClickListener(v -> {
            RateApp.with(FavoriteActivity.this.getApplication()).setAgreeShowDialog(false);
            try {
                // The market: scheme opens the store app. When no app handles it,
                // ActivityNotFoundException switches to the web page URL.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        remindMe.setOnClickListener(v -> {
            RateApp.with(FavoriteActivity.this.getApplication()).remindMeLater();
            RateApp.with(FavoriteActivity.this.getApplication()).setAgreeShowDialog(true);
            dialog.cancel();
        });

        Exit.setOnClickListener(v -> dialog.cancel());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * realId is songId plus 1, so songId 0 plays raw/m1 and gives the tone file the name
     * ringtone1.
     */
    private void Play(int index) {
        int realId = mRecyclerViewItems.get(index).getSongID() + 1;
        fName = "ringtone" + realId;
        fPath = "android.resource://" + getPackageName() + "/raw/m" + realId;

        filename = "android.resource://" + getPackageName() + "/raw/m" + realId;
        TitleAnimation(SongName);
        // Each new MediaPlayer starts at full volume, so the mute state is applied again for every
        // song.
        applyMute();
        try {

            // prepareAsync returns at once, and playback starts in onPrepared. The order
            // setDataSource, prepareAsync, then start on prepared is what MediaPlayer requires.
            mp.setDataSource(this, Uri.parse(filename));
            mp.prepareAsync();
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading ...");
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setGravity(Gravity.CENTER);
            progressDialog.show();
            progressDialog.dismiss();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    btn_pause.setVisibility(View.VISIBLE);
                    btn_play.setVisibility(View.GONE);
                    seekBar = findViewById(R.id.seekbar);
                    mRunnable.run();
                    progressDialog.dismiss();
                }
            });
        } catch (IOException e) {
            finish();
            Toast.makeText(this, "ملف الأغنية غير موجود حالياً", Toast.LENGTH_SHORT).show();
        }

        // Callers have already removed the old player's callbacks, so a fresh handler and runnable
        // carry the loop for this song.
        mHandler = new Handler();
        // Each run reads duration and position from the static mp, not from a captured player, and
        // updates the seek bar and both labels. It sets the completion and seek listeners again,
        // then posts itself 10 ms later. It runs once right away and again from onPrepared.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (mp != null) {
                    int totalDuration = mp.getDuration();

                    seekBar.setMax(totalDuration);
                    // Updating progress bar
                    int currentDuration = mp.getCurrentPosition();
                    seekBar.setProgress(currentDuration);
                    tv_song_current_duration.setText(getTimeString(currentDuration));
                    tv_song_total_duration.setText(getTimeString(totalDuration));
                    // The end of a song goes to goNextSong, which applies the play mode.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            goNextSong(FavoriteActivity.mp);

                        }
                    });

                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Seeking only on user drags keeps the loop's own setProgress calls
                            // from moving the player back to where it already is.
                            if (mp != null && fromUser) {
                                mp.seekTo(progress);
                            }
                        }
                    });

                }
                // Reposts on every run, including when mp is null.
                mHandler.postDelayed(this, 10);
            }
        };
        mRunnable.run();

    }

    /**
     * Both text views get the same title, and the animator slides them side by side so the text
     * scrolls.
     */
    private void TitleAnimation(String string) {
        first.setText(String.valueOf(string));
        second.setText(String.valueOf(string));
        animator.start();
    }


    /**
     * Whole hours are dropped and the rest is shown as minutes:seconds with two digits each. For
     * example, 3,725,000 ms (1 h 2 min 5 s) leaves 125,000 ms, which gives "02:05".
     */
    public String getTimeString(long millis) {
        final long hour = millis % (60 * 60 * 1000);
        final String sm = String.format("%02d", hour / (60 * 1000));
        final String ss = String.format("%02d", hour % (60 * 1000) / 1000);
        return sm + ":" + ss;
    }

    public void applyMute() {
        if (isMute)
            mp.setVolume(0, 0);

        else
            mp.setVolume(1, 1);

    }

    /**
     * In "repeat_one", Index stays and the same song restarts. In "repeat_random", a random row is
     * taken only if it differs from Index, otherwise the current song restarts. In "off", Index
     * steps back and wraps from 0 to the last row, so with 5 songs, 0 becomes 4. Every mode then
     * swaps the player and calls Play.
     */
    public void goPreviousSong() {
        if (CheckState.equals("repeat_one"))
            SongName = Set_Title(Index);
        if (CheckState.equals("repeat_random")) {
            int randomIndex = new Random().nextInt(mRecyclerViewItems.size());
            if (randomIndex != Index) {
                Index = randomIndex;
                SongName = Set_Title(Index);
            }
        } else if (CheckState.equals("off")) {

            if (Index > 0) {
                --Index;
                SongName = Set_Title(Index);
            } else {
                Index = mRecyclerViewItems.size() - 1;
                SongName = Set_Title(Index);
            }
        }
        mHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.reset();
        mp.release();
        mp = new MediaPlayer();
        Play(Index);

    }

    /**
     * The parameter shadows the static field. It is the player that is stopped and released, and
     * the static field then gets the new one. In "off" mode the last row wraps to row 0, so with 5
     * songs, Index 4 becomes 0.
     */
    public void goNextSong(MediaPlayer mp) {
        if (CheckState.equals("repeat_one"))
            SongName = Set_Title(Index);
        else if (CheckState.equals("repeat_random")) {
            // The random pick can equal the current Index, in which case the same song plays
            // again.
            Index = new Random().nextInt(mRecyclerViewItems.size());
            SongName = Set_Title(Index);
        } else if (Index < mRecyclerViewItems.size() - 1) {
            ++Index;
            SongName = Set_Title(Index);
        } else {
            Index = 0;
            SongName = Set_Title(0);
        }

        mHandler.removeCallbacksAndMessages(null);
        mp.stop();
        mp.reset();
        mp.release();
        FavoriteActivity.mp = new MediaPlayer();
        Play(Index);
    }

    /**
     * Sets SongName as well as returning it, so callers that assign the result store the same
     * title twice.
     */
    private String Set_Title(int ID) {
        SongName = mRecyclerViewItems.get(ID).getTitle();
        return SongName;
    }

    /**
     * Must run before onCreate attaches the swipe helper and calls loadData, because both use
     * songsRecyclerview. The play button starts visible and pause hidden until a song is prepared.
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
        songsRecyclerview = findViewById(R.id.news_rv);
        songsRecyclerview.setHasFixedSize(true);
        songsRecyclerview.setLayoutManager(new LinearLayoutManager(this));


        // Runs from 0 to 1 over 15 s, linearly, and repeats forever.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(15000L);
        // The first view moves right by width times progress, and the second sits one width to its
        // left. With a width of 300 at progress 0.5, first is at 150 and second at -150. At
        // progress 1, second reaches 0 where first began, so the jump back on repeat looks
        // seamless because both show the same text.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                float width = first.getWidth();
                float translationX = width * progress;
                first.setTranslationX(translationX);
                second.setTranslationX(translationX - width);
            }
        });

    }


    /**
     * Uses the activity's own service rather than the context argument. It is false when there is
     * no ConnectivityManager or no connected active network.
     */
    private boolean isNetworkConnected(Context context) {
        boolean network = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            network = activeNetwork != null && activeNetwork.isConnected();
        }
        return network;
    }

    /**
     * Does nothing while the screen is hidden. If no ad is loaded yet, a load is requested so that
     * a later call can show one.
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
     * count rises from 0 to 8 over eight calls, and the ninth call shows an ad and resets it, so
     * every ninth call shows one.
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
     * Click handler for the next and previous buttons, chosen by the clicked view's id. Both show
     * the title strip that search mode hides, change song, then scroll the list to the new Index.
     */
    public void controlClick(View v) {
        ispause = false;
        switch (v.getId()) {

            case R.id.btn_next:
                TitleAnimation.setVisibility(View.VISIBLE);
                goNextSong(mp);
                scrollCurrentSongUp();
                break;

            case R.id.btn_previous:
                TitleAnimation.setVisibility(View.VISIBLE);
                goPreviousSong();
                scrollCurrentSongUp();
                break;

        }
    }

    /**
     * Buffering progress is not used.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        active = false;
        // The progress loop and the ad timer stop with the screen. With no favourite the screen
        // closes before the timer is made.
        mHandler.removeCallbacksAndMessages(null);
        if (adTimer != null)
            adTimer.cancel();
        // Focus is abandoned, and the player is released and set to null so the static field does
        // not keep a released player.
        mAudioManager.abandonAudioFocus(this);
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.release();
            mp = null;
        }

        // Unmutes the music stream on the way out.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    /**
     * super is not called, so back never closes the screen directly. It opens a dialog with
     * minimise, exit and home buttons, plus one other app from BackInAds shown by name and icon.
     */
    @Override
    public void onBackPressed() {

        final Dialog myDialog = new Dialog(this);
        myDialog.setContentView(R.layout.exit_dialog);

        LinearLayout btn_minimise = myDialog.findViewById(R.id.btn_minimise);
        LinearLayout btn_exit = myDialog.findViewById(R.id.btn_exit);
        LinearLayout btn_home = myDialog.findViewById(R.id.btn_home);
        LinearLayout pub_btn = myDialog.findViewById(R.id.pub_btn);
        TextView ads_txt = myDialog.findViewById(R.id.ads_txt_id);
        ImageView ads_img = myDialog.findViewById(R.id.ads_img_id);
        // The promoted app's package name is used by pub_btn to open its store page, falling back
        // from the market: scheme to the web URL.
        final songs_ads songsAds = new BackInAds().getAd();
        ads_txt.setText(songsAds.getApp_name());
        ads_img.setImageResource(songsAds.getApp_icon_id());


        btn_minimise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The home intent only sends the app to the background. Nothing here pauses the
                // player.
                Intent a = new Intent(Intent.ACTION_MAIN);
                a.addCategory(Intent.CATEGORY_HOME);
                startActivity(a);
                myDialog.dismiss();
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and reset before finishAffinity closes this task's
                // activities.
                StopAndExit(v);
                finishAffinity();
                myDialog.dismiss();
                finish();

            }
        });

        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback stops, the dashboard opens with a fade, and this screen finishes, so
                // onDestroy releases the player.
                Intent intent = new Intent(FavoriteActivity.this, dashboard.class);
                StopAndExit(v);
                myDialog.dismiss();
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();


            }
        });

        pub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + songsAds.getApp_packageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse("http://play.google.com/store/apps/details?id=" + songsAds.getApp_packageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myDialog.show();

    }

    /**
     * Pauses and rewinds rather than releasing the player, which onDestroy does. It also resets
     * the seek bar and ends the title animation.
     */
    private void StopAndExit(View v) {
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mp.seekTo(0);
        seekBar.setProgress(0);
        animator.end();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
    }


    /**
     * Sets CheckState for the mode, shows a white toast naming it and sets the mode button's image
     * level to the mode number.
     */
    private void initPlayMode(int mode) {

        switch (mode) {
            case 0:
                CheckState = "off";
                Toast toast = Toast.makeText(context, getString(R.string.mode_loop), Toast.LENGTH_SHORT);
                View view = toast.getView();
                view.setBackgroundResource(R.drawable.bg_toast_white);
                TextView text = view.findViewById(android.R.id.message);
                text.setShadowLayer(0, 0, 0, 0);
                text.setTextColor(Color.parseColor("#000000"));
                text.setGravity(Gravity.CENTER);
                toast.show();
                break;

            case 1:
                CheckState = "repeat_random";
                Toast toast1 = Toast.makeText(getBaseContext(), getString(R.string.mode_shuffle), Toast.LENGTH_SHORT);
                View view1 = toast1.getView();
                view1.setBackgroundResource(R.drawable.bg_toast_white);
                TextView text1 = view1.findViewById(android.R.id.message);
                text1.setShadowLayer(0, 0, 0, 0);
                text1.setTextColor(Color.parseColor("#000000"));
                text1.setGravity(Gravity.CENTER);
                toast1.show();
                break;

            case 2:
                CheckState = "repeat_one";
                Toast toast2 = Toast.makeText(getBaseContext(), getString(R.string.mode_one), Toast.LENGTH_SHORT);
                View view2 = toast2.getView();
                view2.setBackgroundResource(R.drawable.bg_toast_white);
                TextView text2 = view2.findViewById(android.R.id.message);
                text2.setShadowLayer(0, 0, 0, 0);
                text2.setTextColor(Color.parseColor("#000000"));
                text2.setGravity(Gravity.CENTER);
                toast2.show();
                break;


        }
        btn_loop_shuffle.setImageLevel(mode);

    }

    /**
     * Mode 1 hides the title strip, shows the action bar with its search view and fills the search
     * icon. Mode 0 reverses all three, each with a toast.
     */
    private void initsearchMode(int mode) {

        switch (mode) {


            case 1:
                TitleAnimation.setVisibility(View.GONE);
                getSupportActionBar().show();
                btn_search.setImageResource(R.drawable.ic_search_fill);
                Toast toast1 = Toast.makeText(getBaseContext(), getString(R.string.mode_search), Toast.LENGTH_SHORT);
                View view1 = toast1.getView();
                view1.setBackgroundResource(R.drawable.bg_toast_white);
                TextView text1 = view1.findViewById(android.R.id.message);
                text1.setShadowLayer(0, 0, 0, 0);
                text1.setTextColor(Color.parseColor("#000000"));
                text1.setGravity(Gravity.CENTER);
                toast1.show();
                break;

            case 0:
                TitleAnimation.setVisibility(View.VISIBLE);
                getSupportActionBar().hide();
                btn_search.setImageResource(R.drawable.ic_search);
                Toast toast2 = Toast.makeText(getBaseContext(), getString(R.string.mode_unsearch), Toast.LENGTH_SHORT);
                View view2 = toast2.getView();
                view2.setBackgroundResource(R.drawable.bg_toast_white);
                TextView text2 = view2.findViewById(android.R.id.message);
                text2.setShadowLayer(0, 0, 0, 0);
                text2.setTextColor(Color.parseColor("#000000"));
                text2.setGravity(Gravity.CENTER);
                toast2.show();
                break;

        }
        if (mode != 0)
            btn_search.setImageLevel(mode);

    }

    /**
     * Changes the current player's volume and records isMute, so applyMute repeats the setting on
     * the next player that Play creates.
     */
    private void initMuteMode(int mode) {

        switch (mode) {

            case 1:
                mp.setVolume(0, 0);
                isMute = true;
                btn_mute.setImageResource(R.drawable.ic_mute);
                break;

            case 0:
                mp.setVolume(1, 1);
                isMute = false;
                btn_mute.setImageResource(R.drawable.ic_unmute);
                break;

        }
        if (mode != 0)
            btn_mute.setImageLevel(mode);
    }

    private AudioManager mAudioManager;

    /**
     * Focus losses have negative values and gains positive ones, so any loss, or any change while
     * the user has paused, pauses playback and stops the loop. A gain with no user pause resumes
     * through play.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange <= 0 ||ispause) {
            //LOSS -> PAUSE
            animator.pause();
            btn_play.setVisibility(View.VISIBLE);
            btn_pause.setVisibility(View.GONE);
            mp.pause();
            mHandler.removeCallbacksAndMessages(null);

        } else {
            //GAIN -> PLAY
            play(fv);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        goNextSong(mediaPlayer);

    }


    /**
     * Play button handler, also called on focus gain. It resumes the title animation and the
     * player and restarts the progress loop 10 ms later.
     */
    public void play(View v) {
        if (isClicked) {
            TitleAnimation.setVisibility(View.VISIBLE);
            isClicked = false;
            animator.start();
        }
        animator.resume();
        btn_pause.setVisibility(View.VISIBLE);
        btn_play.setVisibility(View.GONE);
        mp.start();
        mHandler.postDelayed(mRunnable, 10);

    }
    /**
     * Marks a user pause, so later focus gains do not resume playback, and tries an interstitial
     * when iscompleted allows it.
     */
    public void pause(View v) {
        ispause = true;
        animator.pause();
        btn_play.setVisibility(View.VISIBLE);
        btn_pause.setVisibility(View.GONE);
        mp.pause();
        mHandler.removeCallbacksAndMessages(null);
        if (iscompleted)
            LoadInterstitialAds();
    }


    /**
     * Opens the tone dialog for the current song. Each type button calls setRingtone with its
     * RingtoneManager type, closes the dialog and tries an interstitial.
     */
    public void SetRingTone(View v) {
        final Dialog dialog = new Dialog(this);
        TextView btntxt;
        dialog.setContentView(R.layout.ringtone_dialog);

        btntxt = dialog.findViewById(R.id.txt_ringtone);
        LinearLayout ringtonetypes = dialog.findViewById(R.id.tonetype);
        LinearLayout donering = dialog.findViewById(R.id.ringbtngroup2);
        LinearLayout permission = dialog.findViewById(R.id.btn_permission);
        LinearLayout callbtn = dialog.findViewById(R.id.btncall);
        LinearLayout notifbtn = dialog.findViewById(R.id.btnnotif);
        LinearLayout alarmbtn = dialog.findViewById(R.id.btnalarm);

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.btn_undonering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.btn_donering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // Below Android M, no runtime permission is needed, so the tone types are offered at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            btntxt.setText("إختر نوعية النغمة التي تريد وضعها ");
            permission.setVisibility(View.GONE);
            dialog.show();
            callbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_RINGTONE);// Set as Mobile Ringtone
                    dialog.dismiss();
                    LoadInterstitialAds();
                }
            });

            notifbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_NOTIFICATION); // Set as Notification Tone
                    dialog.dismiss();
                    LoadInterstitialAds();
                }
            });

            alarmbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRingtone(RingtoneManager.TYPE_ALARM); // Set as Alarm Tone
                    dialog.dismiss();
                    LoadInterstitialAds();
                }
            });


        } else {
            // From M on there are two steps. Without storage permission, only the step-one button
            // is shown, and it requests that permission. With storage but without write-settings
            // access, only the step-two button is shown, and it opens the settings page. The tone
            // types appear only when both are held.
            if (checkPermission()) {
                if (Settings.System.canWrite(this)) {
                    btntxt.setText("إختر نوعية النغمة التي تريد وضعها ");
                    permission.setVisibility(View.GONE);
                    dialog.show();
                    callbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_RINGTONE);// Set as Mobile Ringtone
                            dialog.dismiss();
                            LoadInterstitialAds();
                        }
                    });

                    notifbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_NOTIFICATION); // Set as Notification Tone
                            dialog.dismiss();
                            LoadInterstitialAds();
                        }
                    });

                    alarmbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setRingtone(RingtoneManager.TYPE_ALARM); // Set as Alarm Tone
                            dialog.dismiss();
                            LoadInterstitialAds();

                        }
                    });
                } else {
                    btntxt.setText("الخطوة 2 من 2 : الآن يجب عليك السماح للتطبيق بتغير نغمات الهاتف");
                    ringtonetypes.setVisibility(View.GONE);
                    donering.setVisibility(View.GONE);
                    dialog.show();
                    permission.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_MANAGE_WRITE_SETTINGS with this app's package URI opens its
                            // own write-settings page, and the dialog closes so the user returns
                            // to choose again.
                            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            startActivity(intent.setData(Uri.parse("package:" + getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            dialog.dismiss();

                        }
                    });
                }
            } else {
                btntxt.setText("الخطوة 1 من 2 : قبل المواصلة يجب عليك الموافقة على حفظ النغمة في ذاكرة الجهاز");
                ringtonetypes.setVisibility(View.GONE);
                donering.setVisibility(View.GONE);
                dialog.show();
                permission.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestPermission();
                        dialog.dismiss();


                    }
                });
            }
        }

    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both branches request the permission with request code 1. When the platform says a rationale
     * should be shown, a red toast explaining the request is added.
     */
    public void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
            Toast toast = Toast.makeText(getBaseContext(), "الرجاء تفعيل إذن إمكانية تغيير النغمة من خلال تطبيقنا في الإعدادات التي ستظهر الآن", Toast.LENGTH_LONG);
            View view2 = toast.getView();
            view2.setBackgroundResource(R.drawable.bg_toast_red);
            TextView text2 = view2.findViewById(android.R.id.message);
            text2.setShadowLayer(0, 0, 0, 0);
            text2.setTextColor(Color.parseColor("#FFFFFF"));
            text2.setGravity(Gravity.CENTER);
            toast.show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Static, and it works on the ringtones folder of external storage. The pattern must match the
     * whole name, so ringtone7 is deleted but a name such as ringtone7.ogg is not. The files
     * setRingtone writes carry no extension.
     */
    public static void deleteFiles() {
        File file = new File(Environment.getExternalStorageDirectory() + "/ringtones");
        if (file.isDirectory()) {
            String[] children = file.list();
            // Only this app's own copies (ringtone1, ringtone2, ...) go; the user's other tones stay.
            for (String child : children) {
                if (child.matches("ringtone\\d+"))
                    new File(file, child).delete();
            }
        }
    }

    public void setRingtone(int type) {
        // Deletes this app's earlier copies first, so each call leaves only its file written
        // below.
        deleteFiles();
        // Set Ringer Mode to Normal to let Allow Setting of Ringtone
        mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // For example, songId 6 gives fName ringtone7 inside the ringtones folder of external
        // storage. The folder is created if missing.
        File file = new File(Environment.getExternalStorageDirectory() + "/ringtones", fName);
        if (!file.getParentFile().exists())
            file.getParentFile().mkdirs();

        // The file is created empty first, and the copy below fills it.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // fPath and fName are set only by Play, so a ringtone can only be set after a song has
        // been played.
        if(fPath==null){
            Toast toast = Toast.makeText(getBaseContext(), "الرجاء الضغط على الأغنية التي تريد تفعيلها كنغمة", Toast.LENGTH_LONG);
            View view2 = toast.getView();
            view2.setBackgroundResource(R.drawable.bg_toast_red);
            TextView text2 = view2.findViewById(android.R.id.message);
            text2.setShadowLayer(0, 0, 0, 0);
            text2.setTextColor(Color.parseColor("#FFFFFF"));
            text2.setGravity(Gravity.CENTER);
            toast.show();
            return;
        }
        // fPath is the raw resource URI that Play built, opened through the content resolver as a
        // read-only asset descriptor.
        Uri songUri = Uri.parse(fPath);
        ContentResolver contentResolver = getContentResolver();
        AssetFileDescriptor in = null;
        try {
            in = contentResolver.openAssetFileDescriptor(songUri, "r");
        } catch (FileNotFoundException e1) {
        }
        try (FileInputStream fInput = in.createInputStream(); FileOutputStream out = new FileOutputStream(file)) {
            // Copies the raw resource into the external file in 1 KB chunks. read is -1 at end of
            // stream. Both streams, and with the input the descriptor, are closed whatever happens.
            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = fInput.read(buff)) != -1) {
                out.write(buff, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy is not registered as a tone.
            Toast.makeText(this, "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG).show();
            return;
        }
        // The MediaStore row gives the file's path, SongName as the title, the ogg MIME type, its
        // size after the copy and the app name as artist. It flags the file as ringtone,
        // notification and alarm but not music, whatever type was chosen.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, SongName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // Insert it into the database
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
        try {
            Uri newUri = contentResolver.insert(uri, values);
            RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(), type, newUri);
            // Success is told only once the tone is registered and set.
            Toast toast = Toast.makeText(context, "تم وضع النغمة بنجاح", Toast.LENGTH_LONG);
            View view2 = toast.getView();
            view2.setBackgroundResource(R.drawable.bg_toast_green);
            TextView text2 = view2.findViewById(android.R.id.message);
            text2.setTextColor(Color.parseColor("#FFFFFF"));
            text2.setGravity(Gravity.CENTER);
            toast.show();
        } catch (Throwable t) {
            Toast.makeText(this, "", Toast.LENGTH_LONG).show();
            Toast toast = Toast.makeText(getBaseContext(), "لم نتمكن من وضع النغمة . حاول مرة أخرى", Toast.LENGTH_LONG);
            View view2 = toast.getView();
            view2.setBackgroundResource(R.drawable.bg_toast_red);
            TextView text2 = view2.findViewById(android.R.id.message);
            text2.setShadowLayer(0, 0, 0, 0);
            text2.setTextColor(Color.parseColor("#FFFFFF"));
            text2.setGravity(Gravity.CENTER);
            toast.show();
        }

    }
}
