/*
 * Shows the picture passed in as a URI extra, cropped to a circle, and lets the user confirm it as
 * their profile photo. The activity observes the view model's state. INITIALIZE starts a Picasso
 * load, and its target stores the bitmap in the view model and enables the all-done button. A
 * click then calls savePicture. SUCCESS returns RESULT_OK and closes the screen, while ERROR
 * enables the button again. The view model holds the bitmap so it outlives configuration changes,
 * and the views must be bound before the first state arrives.
 */
package com.gartavio.zelle.ui.confirm_picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.util.CircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import androidx.lifecycle.ViewModelProviders;

public class ConfirmPictureActivity extends ZelleBaseActivity {

    @BindDimen(R.dimen.enroll_confirmation_image_size)
    int imageSize;
    @BindView(R.id.profile_pic)
    ImageView profilePicView;
    @BindView(R.id.cta_all_done)
    Button allDone;

    private ConfirmPictureViewModel viewModel;

    /**
     * Receives the image loaded by Picasso and keeps its bitmap for saving.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Storing the bitmap first and then reading it back through getBitmap means the view
            // and the later upload use the same bitmap. Enabling the button here, after
            // loadProfilePicture disabled it, ties saving to a loaded bitmap.
            viewModel.setBitmap(bitmap);
            profilePicView.setImageBitmap(viewModel.getBitmap());
            allDone.setEnabled(true);
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            // A failed load leaves allDone disabled, so nothing can be saved; only the generic
            // error is shown.
            showGenericError();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    /**
     * LiveData also replays the current state to a newly observing activity, so a recreated screen
     * that is still in INITIALIZE loads the picture again.
     */
    private void handleViewState(ConfirmPictureViewModel.State state) {
        switch (state) {
        case INITIALIZE:
            loadProfilePicture();
            break;
        case SAVING_PICTURE:
            // Disabled while saving so a second tap cannot start a second upload.
            allDone.setEnabled(false);
            break;
        case SUCCESS:
            setResult(RESULT_OK, new Intent());
            finish();
            // The bitmap is shared with the image cache and may still be drawn, so only the
            // reference is released here.
            viewModel.setBitmap(null);
            break;
        case ERROR:
            // Enabled again so the user can retry with the bitmap the view model still holds.
            allDone.setEnabled(true);
            showGenericError();
            break;
        default:
            break;
        }
    }

    /**
     * The extra key must match the one getUriFromIntent reads, or the activity throws when it
     * loads the picture.
     */
    public static Intent createIntent(Context context, Uri imageUri) {
        Intent intent = new Intent(context, ConfirmPictureActivity.class);
        intent.putExtra("com.gartavio.zelle.extra.param.uri", imageUri);
        return intent;
    }

    private void loadProfilePicture() {
        Uri uri = viewModel.getUriFromIntent(getIntent());

        // Remove the previous image each time we get the Intent
        Picasso.get().invalidate(uri);
        // Builds a square request of imageSize pixels, center-cropped and then cut to a circle.
        // The user's avatar drawable is shown until the image arrives.
        RequestCreator request = Picasso.get()
                                        .load(uri)
                                        .transform(new CircleTransformation())
                                        .centerCrop()
                                        .resize(imageSize, imageSize)
                                        .placeholder(viewModel.getProfileDrawable());

        // The button stays disabled until onBitmapLoaded supplies a bitmap to save.
        allDone.setEnabled(false);
        request.into(imageTarget);
        // Suppresses the window transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stop the default onBackPressed animation
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getStatusBarColorRes() {
        return android.R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_picture);
        // Views and imageSize must be bound before the observer below fires, since INITIALIZE
        // calls loadProfilePicture, which reads allDone and imageSize.
        ButterKnife.bind(this);
        getAppComponent().inject(this);

        // The view model is scoped to this activity, so its state and bitmap survive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(ConfirmPictureViewModel.class);
        viewModel.getState().observe(this, state -> handleViewState(state));
    }

    /**
     * Click handler for allDone; the binding class wires cta_all_done to this method.
     */
    @OnClick
    public void save() {
        viewModel.savePicture();
    }
}
