/*
 * A single test that finds the launcher activity through the package manager instead of by class
 * name, builds it, prints its text controls, and clicks its first and second child views to check
 * which activities they start. On the way it prints what the song player shows and whether it is
 * playing.
 */
package com.DalteVo.oras_sattarsongs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1, and the README's start: the launcher activity that the manifest names, its controls, and
 * the player that its first control opens.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensBothPlayers() throws Exception {
        Players.knowSongs();
        // ACTION_MAIN with CATEGORY_LAUNCHER, limited to this package, resolves to the activity
        // the manifest marks as launcher; get(0) takes the first match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> home = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(home).setup().get();
        System.out.println("Home screen (" + home.getSimpleName() + "):");
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The content frame's first child is the inflated layout root; its children, in order, are
        // the controls that are printed and clicked.
        print((ViewGroup) content.getChildAt(0));

        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity player = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        System.out.println("Song player plays: " + ((TextView) player.findViewById(R.id.first)).getText()
                + (player.mp.isPlaying() ? " (playing)" : " (stopped)"));

        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Prints only direct TextView children; buttons extend TextView and so are printed, while
     * nested views are skipped.
     */
    private static void print(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                System.out.println("  [" + ((TextView) child).getText() + "]");
            }
        }
    }
}
