/*
 * Shows a picked image inside a circular crop view and hands the cropped result on to the confirm
 * screen. onCreate decodes the Uri passed through createIntent with PictureDecoder and puts it in
 * the crop view, and save captures the cropped bitmap and asks AdjustPictureViewModel to write it.
 * The view model answers through its event LiveData, which handleNavigation turns into going back,
 * opening ConfirmPictureActivity, or an error message. Any failure during setup is logged and
 * closes the screen.
 */
package com.gartavio.zelle.ui.adjust_picture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.common.widget.CircleOverlayView;
import com.gartavio.zelle.ui.confirm_picture.ConfirmPictureActivity;

public class AdjustPictureActivity extends ZelleBaseActivity {

    private static final String EXTRA_PARAM_URI = "com.gartavio.zelle.extra.param.uri";
    private AdjustPictureViewModel viewModel;

    @BindView(R.id.adjust_picture_crop)
    CircleOverlayView cropView;
    @BindView(R.id.adjust_picture_cancel)
    TextView cancelCta;
    @BindView(R.id.adjust_picture_continue)
    TextView saveCta;

    @BindColor(R.color.color_cancel_cta)
    int colorCancel;
    @BindColor(R.color.color_cta_enabled)
    int colorSave;

    @Override
    protected int getStatusBarColorRes() {
        return android.R.color.black;
    }

    /**
     * The Uri travels as a Parcelable extra that getImageUri reads back; starting the activity
     * without it makes onCreate finish at once.
     */
    public static Intent createIntent(final Context context, final Uri imageUri) {
        Intent intent = new Intent(context, AdjustPictureActivity.class);
        intent.putExtra(EXTRA_PARAM_URI, imageUri);
        return intent;
    }

    private Uri getImageUri() {
        // A missing extras bundle fails here too, and onCreate's catch closes the screen for that
        // case as well.
        Uri imageUri = getIntent().getExtras().getParcelable(EXTRA_PARAM_URI);
        if (imageUri == null) {
            throw new IllegalStateException("Could not start Activity without an Image.");
        }

        return imageUri;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind the layout
        setContentView(R.layout.activity_adjust_picture);
        ButterKnife.bind(this);

        getAppComponent().inject(this);
        // Passing 0 for both animations turns off the transition; onBackPressed does the same when
        // leaving.
        overridePendingTransition(0, 0);

        try {

            // ViewModel
            viewModel = ViewModelProviders.of(this).get(AdjustPictureViewModel.class);
            // With this activity as owner, events are delivered only while it is started and stop
            // once it is destroyed.
            viewModel.getEvents().observe(this, this::handleNavigation);

            // Decode Bitmap from Uri
            PictureDecoder decoder = new PictureDecoder(this, getImageUri());
            Bitmap sampledBitmap = decoder.decode();

            // Set Bitmap to View
            cropView.setImageBitmap(sampledBitmap);
        } catch (Exception ex) {
            CrashlyticsHelper.logException(ex);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick
    public void cancel() {
        // Handle event in ViewModel to decide what needs to happen
        viewModel.requestPreviousScreen();
    }

    @OnClick
    public void save() {
        // The bitmap holds what the crop view shows; the view model recycles it only after a
        // successful write.
        Bitmap bitmap = cropView.captureBitmap();
        viewModel.saveBitmapToDisk(bitmap, this);
    }

    /**
     * Shows loading for every event, including going back; an error hides it again, as the screen
     * stays.
     */
    private void handleNavigation(final AdjustPictureViewModel.AdjustPictureEvent event) {
        showLoading();
        switch (event) {
            case SHOW_PREVIOUS_SCREEN:
                onBackPressed();
                break;
            case CONTINUE_TO_CONFIRM_PICTURE:
                // The view model emits this event only after a successful write, so the Uri read
                // here is set.
                Intent intent = ConfirmPictureActivity.createIntent(AdjustPictureActivity.this, viewModel.getImageUri());
                // With this flag the confirm screen's result goes to whoever started this
                // activity, which finishes right after.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
                break;
            case GENERIC_ERROR:
                hideLoading();
                showGenericError();
                break;
        }
    }

    @Override
    public void showGenericError() {
        super.showGenericError();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }
}
