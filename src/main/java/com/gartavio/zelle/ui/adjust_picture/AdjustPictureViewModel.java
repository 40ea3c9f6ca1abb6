/*
 * Holds the events for the adjust picture screen and the Uri of the last written crop.
 * saveBitmapToDisk writes the bitmap and emits either CONTINUE_TO_CONFIRM_PICTURE or
 * GENERIC_ERROR; the activity then reads the Uri through getImageUri.
 */
package com.gartavio.zelle.ui.adjust_picture;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.util.AppLogger;

import java.io.File;
import java.io.FileOutputStream;

public class AdjustPictureViewModel extends AndroidViewModel {

    private MutableLiveData<AdjustPictureEvent> events;
    private Uri imageUri = null;

    public enum AdjustPictureEvent {
        SHOW_PREVIOUS_SCREEN,
        CONTINUE_TO_CONFIRM_PICTURE,
        GENERIC_ERROR,
    }

    public AdjustPictureViewModel(final Application application) {
        super(application);
        this.events = new MutableLiveData<>();
    }

    public LiveData<AdjustPictureEvent> getEvents() {
        return events;
    }

    public Uri getImageUri() {
        // Reading the Uri before a successful save emits GENERIC_ERROR as well as returning null.
        if (imageUri == null) {
            events.setValue(AdjustPictureEvent.GENERIC_ERROR);
        }
        return imageUri;
    }

    public void saveBitmapToDisk(final Bitmap bitmap, final Context context) {
        File imageDir = context.getDir("image", Context.MODE_PRIVATE);
        // The file name is fixed inside the app-private image directory, so each save overwrites
        // the previous crop.
        File mypath = new File(imageDir, "profile_photo_temp.png");
        try (FileOutputStream fos = new FileOutputStream(mypath)) {
            imageUri = Uri.fromFile(mypath);
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            AppLogger.errorThrowable("Error saving profile photo to disk", e);
            // Resetting the Uri keeps a failed write from leaving behind a path to a partial file.
            imageUri = null;
            events.setValue(AdjustPictureEvent.GENERIC_ERROR);
            return;
        }
        // The bitmap is recycled and CONTINUE_TO_CONFIRM_PICTURE is emitted once writing
        // succeeded.
        bitmap.recycle();
        events.setValue(AdjustPictureEvent.CONTINUE_TO_CONFIRM_PICTURE);
    }

    public void requestPreviousScreen() {
        events.setValue(AdjustPictureEvent.SHOW_PREVIOUS_SCREEN);
    }

}
