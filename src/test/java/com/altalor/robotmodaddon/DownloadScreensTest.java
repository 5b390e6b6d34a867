/*
 * Drives the two download screens and the back behaviour of the screens that hold an interstitial.
 * Each screen starts through Screens.start with mod 2's extras. runProgress presses start and
 * polls until the worker has posted its last status. The next button must then pass the same five
 * extras on, from ModLoadingActivity to RobotModLoadingActivity to ModDetailActivity.
 * Screens.markRated keeps ModDetailActivity's rating prompt out of the back tests.
 */
package com.altalor.robotmodaddon;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {

    /** The screens whose finish() shows a loaded interstitial first. */
    @SuppressWarnings("unchecked")
    private static final Class<? extends Activity>[] CLOSING_SCREENS = new Class[] {ModLoadingActivity.class, RobotModLoadingActivity.class, ModDetailActivity.class};

    @Test
    public void firstDownloadCopiesTheModAndContinues() throws Exception {
        ModLoadingActivity screen = Screens.start(ModLoadingActivity.class);
        // The title shows the value sent under EXTRAS[1].
        assertEquals(screen.getString(R.string.Rka3hitw0qe), ((TextView) screen.findViewById(R.id.Ifx6uksct)).getText().toString());

        runProgress(screen, R.id.klzx3od0, R.string.tqk7kgh4v7ytzemc);
        byte[] asset;
        // The bundled asset is named by the mod id "2" from EXTRAS[0] followed by
        // R.string.t2pjurxztb, and its copy in the files folder takes the name sent under
        // EXTRAS[4].
        try (InputStream in = screen.getAssets().open("2" + screen.getString(R.string.t2pjurxztb))) {
            asset = in.readAllBytes();
        }
        File copy = new File(screen.getFilesDir(), screen.getString(R.string.v9epsrsx));
        assertArrayEquals(asset, Files.readAllBytes(copy.toPath()));

        screen.findViewById(R.id.Jr2qawux2shxot).performClick();
        // The next button shows the interstitial first, so the next screen only starts once the
        // looper has run.
        Screens.idle();
        Screens.nextWithModValues(screen, RobotModLoadingActivity.class);
    }

    @Test
    public void secondDownloadOpensTheDetail() throws Exception {
        RobotModLoadingActivity screen = Screens.start(RobotModLoadingActivity.class);
        runProgress(screen, R.id.uekftcsxrnn0, R.string.Thwoazq);
        screen.findViewById(R.id.Jr2qawux2shxot).performClick();
        Screens.idle();
        Screens.nextWithModValues(screen, ModDetailActivity.class);
    }

    @Test
    public void backShowsTheLoadedInterstitialThenCloses() {
        Screens.markRated();
        for (Class<? extends Activity> type : CLOSING_SCREENS) {
            Activity screen = Screens.start(type);
            // Back on a device ends in finishAfterTransition(), then finish(). Robolectric's shadow
            // of Activity.onBackPressed sets the finished flag without calling either.
            screen.finishAfterTransition();
            // The finish waits on posted work, so before the looper runs the screen is not yet
            // finishing.
            assertFalse(type.getName(), screen.isFinishing());
            Screens.idle();
            assertTrue(type.getName(), screen.isFinishing());
        }
    }

    @Test
    public void backClosesWhenTheLoadedInterstitialHasExpired() {
        Screens.markRated();
        for (Class<? extends Activity> type : CLOSING_SCREENS) {
            Activity screen = Screens.start(type);
            // Two hours on the looper's clock age the interstitial loaded at start, so finish()
            // must close the screen without showing it.
            shadowOf(getMainLooper()).idleFor(Duration.ofHours(2));
            screen.finishAfterTransition();
            // Runs queued tasks one at a time, at most ten, and stops as soon as the screen is
            // finishing.
            for (int i = 0; i < 10 && !screen.isFinishing(); i++) {
                shadowOf(getMainLooper()).runOneTask();
            }
            assertTrue(type.getName(), screen.isFinishing());
        }
    }

    /** Presses start and lets the worker's two phases run until the last button shows. */
    private static void runProgress(Activity screen, int start, int lastStatus) throws InterruptedException {
        View next = screen.findViewById(R.id.Jr2qawux2shxot);
        assertEquals(View.INVISIBLE, next.getVisibility());
        screen.findViewById(start).performClick();
        TextView status = screen.findViewById(R.id.Idti1glwd7pj);
        assertEquals(View.VISIBLE, status.getVisibility());
        // The worker runs off the main thread, so real time must pass: up to 2000 rounds of 5 ms,
        // about 10 seconds, each followed by an idle that applies the UI updates it posted.
        for (int i = 0; i < 2000 && next.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            Screens.idle();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(screen.getString(lastStatus), status.getText().toString());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.Cag1rdc9pdhob0zr)).getText().toString());
    }
}
