/*
 * Supplies the launch, surface, picture and back-key helpers the tests use, plus an interactive
 * session. launch registers the scream's duration with Robolectric's media player before it builds
 * and sets up the launcher activity. createSurface then plays the device's surface creation, and
 * picture maps the shown background back to its resource name. main runs the start test through
 * JUnitCore. start prints the screen's views, then applies one stdin command per line and prints
 * the app's state after each, until the app finishes or input ends.
 */
package photo.shoot.prank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Starts the app under Robolectric as the launcher does, creates the preview surface as the device
 * does and reads the user's acts from standard input. The tests launch the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoShootPrankStart {

    /**
     * Length in milliseconds the shadow player reports for the scream; tests and the wait command
     * idle past it to reach completion.
     */
    static final int SCREAM_MILLIS = 600;

    public static void main(String[] args) {
        // Running through JUnitCore lets the class's Robolectric runner build the Android
        // environment that start needs.
        JUnitCore.main(PhotoShootPrankStart.class.getName());
    }

    /** Launches the manifest's launcher activity through its whole start-up. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The data source must match the URI the app plays, package name then resource id.
        // MediaInfo gives a 600 ms duration and no preparation delay.
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric's media player must know the scream to prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.scream),
                new ShadowMediaPlayer.MediaInfo(SCREAM_MILLIS, 0));
        // The intent a launcher would send; its component names the activity class declared as
        // launcher in the manifest.
        Intent launcher = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        // setup() runs the activity through create, start, resume and becoming visible, as a real
        // launch does.
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup();
    }

    /** The entry name of the scary picture shown, or none. */
    static String picture(PhotoShootPrankMain app) {
        // A null background means no scary picture has been set yet. Otherwise the shadow's
        // recorded resource id maps to an entry name such as "scary3".
        Drawable picture = app.scaryphoto.getBackground();
        return picture == null ? "none"
                : app.res.getResourceEntryName(shadowOf(picture).getCreatedFromResId());
    }

    /** Creates the preview surface as the device does, firing each holder callback once. */
    static void createSurface(Activity activity) {
        SurfaceView preview = activity.findViewById(R.id.surfaceView1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Only callbacks registered by then are fired, so this must follow setup.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Sends surfaceChanged with the view's current size, after every surfaceCreated.
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, preview.getWidth(), preview.getHeight());
    }

    static void pressBack(Activity activity) {
        // Back is sent as a full press, a key-down followed by its key-up, so the activity's back
        // handling sees both.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void start() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        PhotoShootPrankMain app = (PhotoShootPrankMain) controller.get();
        createSurface(app);
        // Lists each sibling of the picture view by class, id name and, for buttons, label, so the
        // user can see what the screen holds.
        ViewGroup screen = (ViewGroup) app.scaryphoto.getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            View view = screen.getChildAt(i);
            System.out.println(view.getClass().getSimpleName() + " "
                    + app.res.getResourceEntryName(view.getId())
                    + (view instanceof Button ? " \"" + ((Button) view).getText() + "\"" : ""));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The empty first line matches no command, so the initial state is printed before anything
        // is read; a null line from ended input or a finishing app stops the loop.
        for (String line = ""; line != null; line = app.isFinishing() ? null : in.readLine()) {
            if (line.equals("scare")) {
                app.findViewById(R.id.scare).performClick();
            } else if (line.equals("wait")) {
                // One second is more than SCREAM_MILLIS, so a playing scream completes.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            } else if (line.equals("return")) {
                controller.pause().resume();
            } else if (line.equals("back") || line.equals("leave")) {
                if (line.equals("back")) {
                    pressBack(app);
                }
                controller.pause().stop();
            }
            // Camera status checks released before previewing, so a released camera reads
            // "released" whatever its preview flag; a null player prints "none".
            ShadowCamera camera = shadowOf(app.camera);
            System.out.println("camera " + (camera.isReleased() ? "released" : camera.isPreviewing()
                    ? "previewing at " + camera.getDisplayOrientation() + " degrees" : "stopped")
                    + ", scareIndex " + app.scareIndex + ", picture " + picture(app)
                    + ", scream " + (app.mp == null ? "none" : shadowOf(app.mp).getState())
                    + (app.isFinishing() ? ", finished" : ""));
        }
    }
}
