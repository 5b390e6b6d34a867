/*
 * Checks the list screen once its interstitial request has settled: which views show, and that
 * each entry starts ModLoadingActivity with its mod's extras. Only the first selection waits for
 * the interstitial, and later ones start at once.
 */
package com.altalor.robotmodaddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listShowsAfterTheAdRequestAndEachEntryOpensItsMod() {
        // setup() lets the main looper run, so the interstitial request has settled here.
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, list.findViewById(R.id.ptktx43pia5).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.Cy20zibrvja).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.bannerAdView).getVisibility());

        // The first selection goes through the loaded interstitial, the next one straight on.
        list.findViewById(R.id.wj65uaam9c).performClick();
        // peek leaves the intent queued, and nothing has started yet because the interstitial
        // shows first.
        assertNull(shadowOf(list).peekNextStartedActivity());
        Screens.idle();
        Screens.nextWithModValues(list, ModLoadingActivity.class);

        list.findViewById(R.id.F4oo89wnrjl).performClick();
        // Started with no idle, since the interstitial has already been used.
        Intent seventh = shadowOf(list).getNextStartedActivity();
        // The entry sends its mod id as text, here "7", under EXTRAS[0].
        assertEquals("7", seventh.getStringExtra("kb5nnse42vbuwj"));
        assertEquals(list.getString(R.string.Ubv46f4cw79), seventh.getStringExtra("uy6nbki"));
        assertEquals(list.getString(R.string.Brwz6gbpxcc1), seventh.getStringExtra("Ttw0pwtsarkr"));
    }
}
