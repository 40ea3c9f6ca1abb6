package com.gartavio.zelle.ui.adjust_picture;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.confirm_picture.ConfirmPictureActivity;
import com.gartavio.zelle.util.MediaFileUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A profile picture taken with the camera, adjusted and shown for confirmation. The settings
 * screen that asks the camera for it is reached only after sign-in, which the device SDK's refused
 * licence stops; so the picture is taken into the file the app names for the camera (through the
 * FileProvider its manifest declares) and the adjusting screen is opened with it, as the settings
 * screen opens it, once the app has started from SplashActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdjustPictureActivityTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Before
    public void startApp() {
        AppRobot.returningInstall();
        AppRobot.launch();
    }

    @Test
    public void aCameraPictureIsAdjustedAndShownForConfirmation() throws Exception {
        Uri picture = MediaFileUtil.getMediaUri(AppRobot.app(), MediaFileUtil.MediaType.IMAGE);
        assertEquals("com.zellepay.zelle.provider", picture.getAuthority());
        Bitmap taken = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.BLUE);
        try (OutputStream out = AppRobot.app().getContentResolver().openOutputStream(picture)) {
            taken.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AdjustPictureActivity adjust = Robolectric.buildActivity(AdjustPictureActivity.class,
                AdjustPictureActivity.createIntent(AppRobot.app(), picture)).setup().get();
        adjust.findViewById(R.id.adjust_picture_continue).performClick();

        ConfirmPictureActivity confirm = AppRobot.next(ConfirmPictureActivity.class);
        ImageView preview = confirm.findViewById(R.id.profile_pic);
        // Picasso delivers the picture after its dispatcher's delay, so the device clock has to move.
        AppRobot.waitUntil("the picture", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return preview.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        int size = confirm.getResources().getDimensionPixelSize(R.dimen.enroll_confirmation_image_size);
        assertEquals(size, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(size / 2, size / 2));
        assertTrue(adjust.isFinishing());
    }

    @Test
    public void aPictureThatCanNotBeReadClosesTheScreen() {
        Uri missing = MediaFileUtil.getMediaUri(AppRobot.app(), MediaFileUtil.MediaType.IMAGE);

        // Finishing in onCreate, it goes no further on a device: no start, no layout.
        AdjustPictureActivity adjust = Robolectric.buildActivity(AdjustPictureActivity.class,
                AdjustPictureActivity.createIntent(AppRobot.app(), missing)).create().get();

        assertTrue(adjust.isFinishing());
    }
}
