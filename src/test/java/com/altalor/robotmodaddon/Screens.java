/*
 * Shared helpers for the tests. start builds a screen with the intent MainActivity sends for mod 2
 * and idles the looper, and nextWithModValues checks a started intent against that same intent.
 * The preference helpers preset the consent flag and the rated flag before a screen starts.
 * Robolectric gives each test fresh preferences, so each test sets what it needs.
 */
package com.altalor.robotmodaddon;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests share: the mod extras that the list sends, the stored consent, and the looper. */
final class Screens {

    /**
     * Keys in the order modIntent fills them; index 0 carries the mod id.
     */
    static final String[] EXTRAS = {"kb5nnse42vbuwj", "uy6nbki", "o0qsxxxj6bo", "Iqkjy4xkf2wlfe", "Ttw0pwtsarkr"};

    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The intent MainActivity sends for mod 2, addressed to the given screen. */
    static Intent modIntent(Class<? extends Activity> screen) {
        Context context = context();
        return new Intent(context, screen)
                .putExtra(EXTRAS[0], "2")
                .putExtra(EXTRAS[1], context.getString(R.string.Rka3hitw0qe))
                .putExtra(EXTRAS[2], context.getString(R.string.lrf1stmdz5oyrtr))
                .putExtra(EXTRAS[3], context.getString(R.string.gjupx0woxqb4slztn))
                .putExtra(EXTRAS[4], context.getString(R.string.v9epsrsx));
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup() runs the activity up to resumed, and the idle after it delivers the consent, ad
        // and other callbacks posted meanwhile.
        T activity = Robolectric.buildActivity(screen, modIntent(screen)).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs every task already due on the main looper, but not ones delayed into the future.
        shadowOf(getMainLooper()).idle();
    }

    static SharedPreferences consentPrefs() {
        return context().getSharedPreferences("bi7mzc0vb35yyj", Context.MODE_PRIVATE);
    }

    static void storeNonPersonalized(boolean nonPersonalized) {
        // commit writes before returning, so the value is in place when the next screen reads it.
        consentPrefs().edit().putBoolean("rd2nuusmj", nonPersonalized).commit();
    }

    static void markRated() {
        context().getSharedPreferences("Dew7xj8mb", Context.MODE_PRIVATE).edit().putBoolean("zjoebgxa", true).commit();
    }

    /** The next activity the screen started, checked to carry mod 2's five values. */
    static void nextWithModValues(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Intent sent = modIntent(expected);
        for (String key : EXTRAS) {
            assertEquals(key, sent.getStringExtra(key), next.getStringExtra(key));
        }
    }
}
