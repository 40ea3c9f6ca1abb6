/*
 * Walks the profile photo flow the way the app's screens hand it on: the settings open a source
 * dialog and start a chooser for a gallery result, the picked URI goes to the adjusting screen,
 * then to the confirmation screen, whose result comes back to the settings. Robolectric doesn't
 * deliver these results itself, so each one is handed in with receiveResult. Native graphics mode
 * makes bitmaps real, so a blue PNG written to the URI can be decoded and its pixel read back from
 * the settings' photo. Image loading finishes only as the main looper's clock moves, which is why
 * the waits advance it.
 */
package com.gartavio.zelle.ui.adjust_picture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.accountui.MyAccountActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.sdk.ShadowEwsCore;

import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile photo, from the settings after sign-up (behind the device SDK's licence check): a
 * picture picked from the gallery (a content URI of the FileProvider the manifest declares) is
 * adjusted, confirmed, saved and shown.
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
    public void installed() {
        // A returning install for every case; the licence check and sign-up sit in
        // settingsAfterSignUp, because the unreadable-picture case needs neither.
        AppRobot.returningInstall();
    }

    /**
     * From the settings: a picture picked from the gallery is adjusted, confirmed and saved, and the
     * settings then show it as the profile photo.
     */
    @Test
    public void aPickedPictureIsAdjustedConfirmedAndShownInTheSettings() throws Exception {
        MyAccountActivity settings = settingsAfterSignUp("2025550170");
        ShadowActivity.IntentForResult gallery = openGallery(settings);
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        // A URI the app itself can resolve; the picture is written into it so the app has real
        // bytes to read.
        Uri picked = MediaFileUtil.getMediaUri(AppRobot.app(), MediaFileUtil.MediaType.IMAGE);
        // A solid blue 640x480 picture, so any pixel of the shown photo can be compared with one
        // colour.
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (OutputStream out = AppRobot.app().getContentResolver().openOutputStream(picked)) {
            // PNG is lossless, so the blue survives the round trip exactly.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handed back as the gallery's answer to the very intent the settings started.
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        AdjustPictureActivity adjust = AppRobot.next(AdjustPictureActivity.class);
        // Continues without adjusting, so the picture reaches confirmation unchanged.
        adjust.findViewById(R.id.adjust_picture_continue).performClick();
        ConfirmPictureActivity confirm = AppRobot.next(ConfirmPictureActivity.class);
        ImageView preview = confirm.findViewById(R.id.profile_pic);
        AppRobot.waitUntil("the picture", () -> {
            // Picasso delivers the picture after its dispatcher's delay, so the device clock has to move.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return preview.getDrawable() instanceof BitmapDrawable;
        });
        // All done starts the save; the wait below holds until the screen finishes.
        confirm.findViewById(R.id.cta_all_done).performClick();
        // Only once the screen finishes are its result code and data final for forwarding.
        AppRobot.waitUntil("the picture to be saved", confirm::isFinishing);
        // The confirmation's result goes past the adjusting screen (FLAG_ACTIVITY_FORWARD_RESULT).
        shadowOf(settings).receiveResult(adjust.getIntent(), shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());

        ImageView photo = settings.findViewById(R.id.my_account_profile_picture);
        photo.measure(0, 0);
        // Sized by hand, since nothing else lays the view out and the loader needs dimensions to
        // load into.
        photo.layout(0, 0, 200, 200);
        AppRobot.waitUntil("the profile photo", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // A blue centre pixel shows the saved picture is displayed, not a placeholder.
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
        // The image-updated message must also be shown on the settings screen.
        assertTrue(AppRobot.texts(settings).contains(settings.getString(R.string.my_account_image_updated)));
    }

    /** A picked file that is no picture is refused before the adjusting screen. */
    @Test
    public void aPickedVideoIsRefused() {
        MyAccountActivity settings = settingsAfterSignUp("2025550171");
        ShadowActivity.IntentForResult gallery = openGallery(settings);

        // A video-type URI with nothing written to it.
        Uri video = MediaFileUtil.getMediaUri(AppRobot.app(), MediaFileUtil.MediaType.VIDEO);
        shadowOf(settings).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(video));

        // The refusal is the invalid-type toast.
        assertEquals(settings.getString(R.string.message_invalid_image_type), ShadowToast.getTextOfLatestToast());
        // No screen of the app follows: what is left started is the gallery's chooser.
        for (Intent started; (started = shadowOf(AppRobot.app()).getNextStartedActivity()) != null; ) {
            // Every remaining start must be implicit, with no component; any screen of the app,
            // such as the adjusting one, would have a component and fail here.
            assertNull(started.getComponent());
        }
    }

    private static MyAccountActivity settingsAfterSignUp(String phone) {
        // Passed here rather than in the per-case setup, because only the cases that sign up need
        // it.
        ShadowEwsCore.passLicenceCheck();
        AppRobot.signUpWithDebitCard(phone).findViewById(R.id.button_settings).performClick();
        return AppRobot.next(MyAccountActivity.class);
    }

    /** Change picture, then the gallery as its source: the picker the settings ask for a result. */
    private static ShadowActivity.IntentForResult openGallery(MyAccountActivity settings) {
        // Granted up front so no permission request comes between the tap below and the source
        // dialog.
        shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.my_account_change_pic).performClick();
        AppRobot.idle();
        // The source choices are a dialog fragment found by its tag; the idle above lets the
        // fragment transaction commit first.
        DialogFragment sources = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("AllowFragmentDialog");
        ListView choices = ((AlertDialog) sources.getDialog()).getListView();
        // Item 1 of the list is the gallery choice; performItemClick needs the row view, its
        // position and its id.
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        // The chooser started for a result is what the callers answer with receiveResult.
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    @Test
    public void aPictureThatCanNotBeReadClosesTheScreen() {
        AppRobot.launch();
        // Nothing is written to this URI, so it holds no picture that could be read.
        Uri missing = MediaFileUtil.getMediaUri(AppRobot.app(), MediaFileUtil.MediaType.IMAGE);

        // Finishing in onCreate, it goes no further on a device: no start, no layout.
        AdjustPictureActivity adjust = Robolectric.buildActivity(AdjustPictureActivity.class,
                AdjustPictureActivity.createIntent(AppRobot.app(), missing)).create().get();

        // Finishing is the only outcome checked; no toast or dialog is asserted.
        assertTrue(adjust.isFinishing());
    }
}
