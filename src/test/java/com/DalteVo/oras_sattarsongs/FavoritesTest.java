/*
 * Robolectric tests of the favourites screen and of adding favourites from the song list. Each
 * test reads the store back through storedKeys, which lists key_id values in row order. Swipes are
 * made by calling the ItemTouchHelper callback directly instead of a touch gesture. Helpers from
 * Players set up the songs, let posted work run and find song rows.
 */
package com.DalteVo.oras_sattarsongs;

import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * F1, F3 and P8: the favourites player with none stored, the left swipe (handed to the callback
 * that the activity attached, as ItemTouchHelper does once a row is swiped away), and adding a
 * favourite from a song row.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * A helper on the test application's favorite.db; the tests expect the activities to read and
     * write the same database, so rows added here are what they load.
     */
    private final FavoriteStorage storage = new FavoriteStorage(RuntimeEnvironment.getApplication());

    @Before
    public void knowSongs() {
        // Runs before every test, since each activity here is built afterwards.
        Players.knowSongs();
    }

    private String storedKeys() {
        StringBuilder keys = new StringBuilder();
        // try-with-resources closes the cursor once every row has been read.
        try (Cursor cursor = storage.select_all_favorite_list()) {
            while (cursor.moveToNext()) {
                keys.append(cursor.getString(cursor.getColumnIndex(FavoriteStorage.KEY_ID))).append(' ');
            }
        }
        // Example: keys 1 and 3 build "1 3 ", trimmed to "1 3"; an empty store gives "".
        return keys.toString().trim();
    }

    @Test
    public void withNoFavouriteTheScreenClosesWithAToast() {
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // setup runs the screen through resume; with no favourite stored it is expected to have
        // called finish and shown its toast.
        assertTrue(activity.isFinishing());
        assertEquals("لا توجد أغاني في المفضلة بعد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSongRowsFavouriteControlStoresTheSongOnceAndTheFavouritesPlayIt() throws InterruptedException {
        MainActivity songs = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = songs.findViewById(R.id.news_rv);
        // The wait lets the ads be spliced in first, so the row lookup below finds the second song
        // wherever the ads pushed it.
        Players.waitForAds(list, songs.titles.length);
        View second = Players.songRow(list, 1);
        second.findViewById(R.id.btn_favorite).performClick();
        // Pressing twice checks that the store keeps one row for the song: storedKeys must be "2",
        // not "2 2".
        second.findViewById(R.id.btn_favorite).performClick();
        assertEquals("تمت الإضافة إلى المفضلة", ShadowToast.getTextOfLatestToast());
        assertEquals("2", storedKeys());

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        Players.settle(20);
        // The new favourites screen holds only that song, so it shows the second title and plays
        // raw/m2.
        assertEquals(songs.titles[1], ((TextView) favorites.findViewById(R.id.first)).getText().toString());
        assertEquals(DataSource.toDataSource(songs, android.net.Uri.parse("android.resource://" + songs.getPackageName() + "/raw/m2")),
                shadowOf(FavoriteActivity.mp).getDataSource());
    }

    @Test
    public void aLeftSwipeRemovesTheFavouriteFromTheListAndTheStore() throws Exception {
        storage.add_fav("1", "الأغنية الأولى");
        storage.add_fav("3", "الأغنية الثالثة");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        Players.settle(20);
        RecyclerView list = activity.findViewById(R.id.news_rv);
        // Removing position 0 (key "1") must leave "3" at position 0, both in the list and in the
        // store.
        swipe(list, 0);

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("الأغنية الثالثة", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals("3", storedKeys());
        assertEquals(activity.getString(R.string.remove_from_favorite), ShadowToast.getTextOfLatestToast());
        // Checks the toast's background drawable as well as its text.
        assertEquals(R.drawable.bg_toast_red, shadowOf(ShadowToast.getLatestToast().getView().getBackground()).getCreatedFromResId());
    }

    private static void swipe(RecyclerView list, int position) throws Exception {
        // The activity attaches its ItemTouchHelper as the first item decoration; its callback is
        // a private field, so reflection reaches it.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        Players.settle(20);
    }

    @Test
    public void swipingARowAboveThePlayingSongKeepsItsPlaceAndSwipingTheLastClosesTheScreen() throws Exception {
        storage.add_fav("1", "الأغنية الأولى");
        storage.add_fav("2", "الأغنية الثانية");
        storage.add_fav("3", "الأغنية الثالثة");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.news_rv);
        Players.songRow(list, 2).performClick();
        swipe(list, 0);
        activity.findViewById(R.id.btn_previous).performClick();
        Players.settle(20);
        assertEquals("الأغنية الثانية", ((TextView) activity.findViewById(R.id.first)).getText().toString());
        swipe(list, 0);
        swipe(list, 0);
        assertTrue(activity.isFinishing());
    }
}
