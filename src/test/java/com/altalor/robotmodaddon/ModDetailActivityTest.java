/*
 * Checks the mod detail screen: the launch button, the way back to the list, and the rating prompt
 * shown on start when Screens.markRated has not been called. Other apps are faked through install,
 * which registers activities and intent filters with Robolectric's package manager, and
 * rate(stars) drives the prompt. Ratings of 5 and 4 open the store page, while 3 only shows a
 * thanks toast. Once a rating is chosen, the prompt does not come back.
 */
package com.altalor.robotmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModDetailActivityTest {

    @Test
    public void launchOpensTheGameOrSaysItIsMissing() {
        Screens.markRated();
        ModDetailActivity detail = Screens.start(ModDetailActivity.class);
        // The title shows the value sent under EXTRAS[3].
        assertEquals(detail.getString(R.string.gjupx0woxqb4slztn), ((TextView) detail.findViewById(R.id.x2eyun0gdlgqahw)).getText().toString());

        detail.findViewById(R.id.Egjstc55g96).performClick();
        // These are androidx AlertDialogs, so they are fetched through ShadowDialog rather than
        // ShadowAlertDialog.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(detail.getString(R.string.Uqvicmtzggvvuo), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertFalse(alert.isShowing());
        // With the game not installed, closing the alert starts nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());

        String game = detail.getString(R.string.qkdznci6fxut9f0hn);
        // The launcher filter below makes this activity the one a launch intent for the game's
        // package resolves to.
        ComponentName gameStart = new ComponentName(game, game + ".Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        install(gameStart, launcher);

        detail.findViewById(R.id.Egjstc55g96).performClick();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(gameStart, started.getComponent());
        // The game is started in its own task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void backToListGoesThroughTheInterstitial() {
        Screens.markRated();
        ModDetailActivity detail = Screens.start(ModDetailActivity.class);
        detail.findViewById(R.id.Hxulivkf3l84nflu).performClick();
        assertNull(shadowOf(detail).peekNextStartedActivity());
        Screens.idle();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highRatingOpensTheStoreAndThePromptComesOnce() {
        ModDetailActivity detail = rate(5);
        assertEquals("market://details?id=com.altalor.robotmodaddon", shadowOf(detail).getNextStartedActivity().getDataString());

        Screens.start(ModDetailActivity.class);
        // Both starts count together, so a single dialog means the rated state kept the second
        // start from prompting.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        // With checkActivities on, starting an intent that no activity answers throws. The market:
        // link therefore fails here, and the screen must fall back to the web address, which the
        // browser installed below answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        install(browser, web);

        ModDetailActivity detail = rate(4);
        assertEquals("http://play.google.com/store/apps/details?id=com.altalor.robotmodaddon", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void lowRatingOnlyThanks() {
        ModDetailActivity detail = rate(3);
        assertEquals(detail.getString(R.string.Twwxuhq6), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /** Installs another app's activity that answers the given intents. */
    private static void install(ComponentName activity, IntentFilter filter) {
        ShadowPackageManager packages = shadowOf(Screens.context().getPackageManager());
        // The activity is registered before its filter is attached.
        packages.addActivityIfNotPresent(activity);
        packages.addIntentFilterForActivity(activity, filter);
    }

    private static ModDetailActivity rate(int stars) {
        ModDetailActivity detail = Screens.start(ModDetailActivity.class);
        // Without Screens.markRated, the prompt is the latest dialog as soon as the screen has
        // started.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        ((RatingBar) prompt.findViewById(R.id.Nay62ihl)).setRating(stars);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        return detail;
    }
}
