/*
 * Robolectric tests that drive the prank activity through clicks and lifecycle changes, then read
 * its camera, scream player and shown picture back through shadows. Before each test the app is
 * launched through PhotoShootPrankStart.launch, and then its preview surface is created. The
 * surface must be created after launch, because createSurface only fires the holder callbacks that
 * are registered by then.
 */
package photo.shoot.prank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static photo.shoot.prank.PhotoShootPrankStart.picture;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PhotoShootPrankMainTest {

    /**
     * Kept so that tests can pause, resume and stop the already set-up activity.
     */
    private ActivityController<? extends Activity> controller;
    private PhotoShootPrankMain app;

    @Before
    public void openApp() throws Exception {
        controller = PhotoShootPrankStart.launch();
        app = (PhotoShootPrankMain) controller.get();
        PhotoShootPrankStart.createSurface(app);
    }

    /**
     * The preview's fake holder; the first test expects the camera's preview display to be this
     * same object.
     */
    private ShadowSurfaceView.FakeSurfaceHolder holder() {
        return shadowOf((SurfaceView) app.findViewById(R.id.surfaceView1)).getFakeSurfaceHolder();
    }

    @Test
    public void openingStartsThePreviewTurned90Degrees() {
        // After setup the camera must already be previewing into the holder, rotated 90 degrees.
        ShadowCamera camera = shadowOf(app.camera);
        assertTrue(camera.isPreviewing());
        assertEquals(90, camera.getDisplayOrientation());
        assertSame(holder(), camera.getPreviewDisplay());
    }

    @Test
    public void scareScreamsAndShowsThePictureTheIndexNames() {
        View scare = app.findViewById(R.id.scare);
        // The first click must start the scream, loaded from the raw resource URI that launch
        // registered with the shadow player.
        scare.performClick();
        assertTrue(app.mp.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://photo.shoot.prank/" + R.raw.scream),
                shadowOf(app.mp).getDataSource());
        String shown = picture(app);
        // The shown picture's entry name is "scary" followed by the current scareIndex, so a
        // second click with the same index shows the same picture.
        assertEquals("scary" + app.scareIndex, shown);
        scare.performClick();
        assertEquals(shown, picture(app));
        // The index is set directly before each click, so the click must use scareIndex as it is
        // at click time: index 3 shows scary3.
        for (int index = 1; index <= 8; index++) {
            app.scareIndex = index;
            scare.performClick();
            assertEquals("scary" + index, picture(app));
        }
    }

    @Test
    public void comingBackDrawsEachIndexFrom1To8AndRejoinsTheHolder() {
        // The callback is removed first so that the final assertion proves resuming registers the
        // activity with the holder again.
        holder().removeCallback(app);
        Set<Integer> drawn = new TreeSet<>();
        // With eight equally likely values, the odds that 200 draws miss any one are about
        // 8×(7/8)^200, near 2×10^-11, so the exact set 1..8 checks both range and reach.
        for (int i = 0; i < 200; i++) {
            controller.pause().resume();
            drawn.add(app.scareIndex);
        }
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8), drawn);
        assertTrue(holder().getCallbacks().contains(app));
    }

    @Test
    public void theEndedScreamIsReleasedAndTheNextScareScreamsAgain() {
        // The first player is kept because the click that follows the ended scream may replace
        // app.mp.
        MediaPlayer scream = app.mp;
        View scare = app.findViewById(R.id.scare);
        scare.performClick();
        // The shadow player reports a 600 ms duration, so idling 601 ms lets it complete.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(PhotoShootPrankStart.SCREAM_MILLIS + 1));
        assertEquals(State.END, shadowOf(scream).getState());
        scare.performClick();
        assertTrue(app.mp.isPlaying());
    }

    @Test
    public void leavingStopsThePlayingScreamFinishesAndReleasesTheCamera() {
        // A reference is held because leaving may change app.mp.
        MediaPlayer scream = app.mp;
        app.findViewById(R.id.scare).performClick();
        // Pause then stop, in the order the system uses when the app leaves the screen.
        controller.pause().stop();
        assertEquals(State.END, shadowOf(scream).getState());
        assertTrue(app.isFinishing());
        assertTrue(shadowOf(app.camera).isReleased());
    }

    @Test
    public void leavingWhileQuietReleasesThePlayer() {
        // Without a click the player never plays, yet stopping must still release it.
        controller.pause().stop();
        assertEquals(State.END, shadowOf(app.mp).getState());
    }

    @Test
    public void backLeavesTheApp() {
        // The key-down and key-up pair must be enough to finish the activity.
        PhotoShootPrankStart.pressBack(app);
        assertTrue(app.isFinishing());
    }
}
