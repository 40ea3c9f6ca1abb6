/*
 * Holds the confirm-picture screen's state, the loaded bitmap and an application context, and runs
 * the profile photo upload. The constructor injects its dependencies and starts in INITIALIZE.
 * savePicture moves to SAVING_PICTURE and passes the context, the bitmap and the current
 * transaction from profileProvider to the upload action, whose callbacks set SUCCESS or ERROR.
 * setBitmap must be called before savePicture, which otherwise uploads whatever bitmap is held.
 */
package com.gartavio.zelle.ui.confirm_picture;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.ZelleApplication;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.action.UploadProfilePhotoAction;

public class ConfirmPictureViewModel extends AndroidViewModel {
    private final MutableLiveData<State> stateData = new MutableLiveData<>();

    public enum State {
        INITIALIZE,
        SAVING_PICTURE,
        SUCCESS,
        ERROR
    }

    private Context appContext;

    /**
     * Dagger.Android injection fields.
     */
    UploadProfilePhotoAction savePictureUseCase;
    AppState profileProvider;

    private Bitmap bitmap;

    public ConfirmPictureViewModel(Application application) {
        super(application);
        // enable dependency injection
        ((ZelleApplication)getApplication()).getAppComponent().inject(this);

        // storing a Context until the ViewModel is cleared
        appContext = ((ZelleApplication)getApplication()).getApplicationContext();

        // Set in the constructor so the first observer immediately receives INITIALIZE and starts
        // loading the picture.
        stateData.setValue(State.INITIALIZE);
    }

    private void onSaveSuccess(UserProfile userProfile) {
        stateData.setValue(State.SUCCESS);
    }

    private void onSaveError(Throwable t) {
        stateData.setValue(State.ERROR);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs when the owning activity is finished for good; the context reference is dropped and
        // the upload action is told to cancel.
        appContext = null;
        savePictureUseCase.cancel();
    }

    public Drawable getProfileDrawable() {
        // The placeholder avatar is built from the current transaction and reads appContext, so it
        // is only usable before onCleared.
        return ZelleTextUtils.getAvatarDrawable(appContext, profileProvider.getTransaction());
    }

    public LiveData<State> getState() {
        return stateData;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getUriFromIntent(Intent intent) {
        // The key matches ConfirmPictureActivity.createIntent. A missing extra is treated as a
        // programming error rather than an empty state.
        Uri imageUri = intent.getParcelableExtra("com.gartavio.zelle.extra.param.uri");
        if (imageUri == null) {
            throw new IllegalStateException("Could not start Activity without an Image.");
        }
        return imageUri;
    }

    void savePicture() {
        stateData.setValue(State.SAVING_PICTURE);

        savePictureUseCase.setContext(appContext);
        savePictureUseCase.setBitmap(bitmap);
        savePictureUseCase.setRequest(profileProvider.getTransaction());
        savePictureUseCase.subscribeWithCallbacks(
                this::onSaveSuccess,
                this::onSaveError);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
