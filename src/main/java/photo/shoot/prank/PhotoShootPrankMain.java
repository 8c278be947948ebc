/*
 * Shows a live camera preview and, when the scare button is pressed, starts a scream sound and
 * sets one of eight drawables as the background of an overlay layout. A random index from 1 to 8
 * picks the drawable. It is drawn in onCreate and drawn again in onResume, so one picture stays
 * fixed until the activity resumes. The surface callback opens the camera only once the preview
 * surface exists. The completion listener swaps each finished player for a fresh one. onStop
 * releases the player and camera and finishes the activity.
 */
package photo.shoot.prank;

import android.app.Activity;
import android.content.res.Resources;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.Random;

/**
 * Shows the camera preview and, when the scare button is pressed, plays a
 * scream and puts one of eight scary pictures over the view.
 */
public class PhotoShootPrankMain extends Activity implements
        SurfaceHolder.Callback {

    // the scream sound
    MediaPlayer mp;

    /**
     * Stays null until surfaceCreated opens it, which is why onStop checks for null before
     * releasing it.
     */
    Camera camera;

    // new surface holder
    SurfaceHolder previewHolder;

    // the view which will be scary
    RelativeLayout scaryphoto;

    // ressource
    Resources res;

    // scareIndex picks which scary picture (1 to 8) is shown
    int back, scareIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_shoot_prank2);

        // find the layout
        SurfaceView preview = findViewById(R.id.surfaceView1);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
        // Older Android versions need push buffers on a surface used for camera preview; newer
        // ones set this automatically.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        scaryphoto = findViewById(R.id.scarephoto);
        res = getResources();

        // create returns an already prepared player, so the click handler can call start on it
        // directly.
        mp = MediaPlayer.create(PhotoShootPrankMain.this, R.raw.scream);

        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {

                // The finished player is freed here, so the field must be replaced before the next
                // click calls start.
                mp.release();
                // The parameter hides the field, so the field gets a new player through the outer
                // instance once this one is released, ready for the next scare.
                PhotoShootPrankMain.this.mp = MediaPlayer.create(PhotoShootPrankMain.this,
                        R.raw.scream);
                // Reusing this listener keeps the replace-after-completion cycle going for every
                // new player.
                PhotoShootPrankMain.this.mp.setOnCompletionListener(this);
            }
        });

        // generate random number
        Random random = new Random();
        int max = 8;
        // nextInt(8) yields 0 to 7, and adding one maps it to 1 to 8. For example, a draw of 0
        // becomes scary1 and a draw of 7 becomes scary8.
        scareIndex = random.nextInt(max);
        scareIndex = scareIndex + 1;

        // set a scary image
        Button scareButton = findViewById(R.id.scare);

        scareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Every branch starts the same scream; only the drawable differs. An index
                    // outside 1 to 8 would match no branch and do nothing.
                    if (scareIndex == 1) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary1));
                    } else if (scareIndex == 2) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary2));
                    } else if (scareIndex == 3) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary3));
                    } else if (scareIndex == 4) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary4));
                    } else if (scareIndex == 5) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary5));
                    } else if (scareIndex == 6) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary6));
                    } else if (scareIndex == 7) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary7));
                    } else if (scareIndex == 8) {
                        mp.start();
                        scaryphoto.setBackgroundDrawable(res
                                .getDrawable(R.drawable.scary8));
                    }

                } catch (Exception e) {
                    // A failure in start or in loading the drawable is only printed, so a bad
                    // click leaves the screen unchanged rather than crashing.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();

        // generate random number
        Random random = new Random();
        int max = 8;
        // onResume always runs after onCreate before the user can click, so this value replaces
        // the one drawn in onCreate. It is also redrawn each time the activity returns to the
        // foreground.
        scareIndex = random.nextInt(max);
        scareIndex = scareIndex + 1;

        SurfaceView preview = findViewById(R.id.surfaceView1);
        previewHolder = preview.getHolder();
        previewHolder.addCallback(this);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
                               final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

        // The camera is opened here rather than in onCreate because setPreviewDisplay needs a
        // surface that already exists. The 90-degree rotation shows the sensor image upright in
        // portrait.
        camera = Camera.open();
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(previewHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }

    // if the user exits the app in onStop stop the sound, release it and also
    // release the camera
    @Override
    protected void onStop() {
        super.onStop();
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        if (mp != null) {
            mp.release();
        }
        // Finishing on stop means leaving the app ends the activity, so the next launch goes
        // through onCreate again with a new player and camera.
        finish();
        if (camera != null) {
            camera.release();
        }
    }

}
