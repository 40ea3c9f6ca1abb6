/*
 * Screen shown when required permissions are missing. It lists phone state (required) and fine
 * location (optional), each with a granted or denied icon, and asks for the missing ones when the
 * button is pressed. onStart moves on to Get Started once every listed permission is granted.
 * After a request, it moves on if the required one is granted, shows an error if it can still be
 * asked for, and otherwise offers the app settings page. The splash screens also use the static
 * lists and hasRequiredPermissions.
 */
package com.gartavio.zelle.ui.splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.analytics.mixpanel.MixPanelHelper;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;
import com.gartavio.zelle.ui.get_started.GetStartedActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsActivity extends ZelleBaseActivity {
    /**
     * The splash screens request both of these together; hasRequiredPermissions skips any entry
     * that also appears in OPTIONAL_PERMISSIONS.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static final List<String> OPTIONAL_PERMISSIONS = new ArrayList<>(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION));

    BioAuthRepository repository;

    /**
     * Filled once in onCreate. Every refresh, check and request loops over this list, so adding an
     * item here changes all of them.
     */
    private final List<PermissionsActivity.PermissionItem> permissionItems = new ArrayList<>();
    private class PermissionItem {
        private String permission;
        private ImageView image;
        private String errorMessage;
        private boolean required;

        PermissionItem(String p, ImageView i, String err, boolean req) {
            permission = p;
            image = i;
            errorMessage = err;
            required = req;
        }

        /**
         * Returns 0 (PERMISSION_GRANTED) when granted, and callers compare with 0 directly.
         */
        int getPermissionState() { return ContextCompat.checkSelfPermission(PermissionsActivity.this, permission); }
        String getErrorMessage() { return errorMessage; }
        String getPermission() { return permission; }
        void updateImage() { if(getPermissionState() == 0) {image.setImageResource(R.drawable.permission_accepted); } else { image.setImageResource(R.drawable.permission_denied); } }
        // True when the system will no longer show the permission prompt, so only the settings screen can grant it
        boolean shouldOpenSettings() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean show = PermissionsActivity.this.shouldShowRequestPermissionRationale(permission);
                return !show;
            }
            return false;
        }

        boolean isRequired() {
            return required;
        }
    }

    /**
     * Example: phone granted and location denied returns true, because location is skipped as
     * optional. An empty or all-optional list also returns true.
     */
    public static boolean hasRequiredPermissions(Context context) {
        boolean hasDenied = false;
        for(String p : REQUIRED_PERMISSIONS) {
            if(!OPTIONAL_PERMISSIONS.contains(p)) {
                if(ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    hasDenied = true;
                    break;
                }
            }
        }
        return !hasDenied;
    }

    private void refreshPermissionStates() {
        for(PermissionItem p : permissionItems) {
            p.updateImage();
        }
    }

    /**
     * The package URI points the details page at this app. The dialog is dismissed after the
     * settings page has been started.
     */
    private void openAppSettings(OverlayDialogFragment dlg) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        dlg.dismiss();
    }

    private void proceedToGetStarted() {
        startActivity(GetStartedActivity.createEnrollmentIntent(this, false));
        finish();
    }

    private void showOverlayDialog() {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withAcceptanceTextRes(R.string.permissions_overlay_button);
        builder.withTitleRes(R.string.permissions_overlay_title);
        builder.withMessageRes(R.string.permissions_overlay_body);
        OverlayDialogFragment dlg = builder.build();
        dlg.setAcceptanceListener(() -> {
            openAppSettings(dlg);
        });
        dlg.showWithTag(getSupportFragmentManager(), "OverlayGrantAccess");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permissions);

        ButterKnife.bind(this);

        getAppComponent().inject(this);

        // The phone item carries the error text shown when it is denied. The location item is
        // optional and has no text, since only required items produce an error.
        permissionItems.add(new PermissionsActivity.PermissionItem(Manifest.permission.READ_PHONE_STATE,
                (ImageView)findViewById(R.id.permissions_phone_image), getString(R.string.permissions_phone_error), true));

        permissionItems.add(new PermissionsActivity.PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                (ImageView)findViewById(R.id.permissions_location_image), null, false));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        MixPanelHelper.trackPermissions(this);
        refreshPermissionStates();

        String results = null;
        boolean isRequired = false;
        boolean showSettings = false;
        for(PermissionItem p : permissionItems) {
            if(p.isRequired() && p.getPermissionState() != 0) {
                // The first denied required item gives its own message, and any further one
                // switches to the shared message. With only the phone item required, the phone
                // message is used.
                results = (TextUtils.isEmpty(results)) ? p.getErrorMessage() : PermissionsActivity.this.getString(R.string.permissions_common_error);
                // Taken from the last denied required item, so when several are denied, the last
                // one decides whether settings are offered.
                showSettings = p.shouldOpenSettings();
                isRequired = true;
            }
        }

        if(showSettings) {
            // Posted so that the dialog is shown on a later pass of the main loop rather than
            // inside the permission result callback.
            new Handler().post(() -> {
                showOverlayDialog();
            });
        } else if(isRequired) {
            showError(results);
        } else {
            proceedToGetStarted();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        refreshPermissionStates();

        // Runs on every return to the screen, including from the settings page. Every item, the
        // optional one too, must be granted to skip ahead, so a denied location keeps the user
        // here until the button is pressed.
        boolean permissionsMissing = false;
        for(PermissionItem p : permissionItems) {
            if(p.getPermissionState() != 0) {
                permissionsMissing = true;
                break;
            }
        }

        if(!permissionsMissing) {
            proceedToGetStarted();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        disposables.dispose();
    }

    @OnClick
    public void requestPermissions(View view) {
        // Collects the items not yet granted, optional ones included. onRequestPermissionsResult
        // does not check code 100 and reads the current states instead of grantResults.
        List<String> hasPermissions = new ArrayList<>();
        for(PermissionItem p : permissionItems) {
            if(p.getPermissionState() != 0) {
                hasPermissions.add(p.getPermission());
            }
        }

        if(hasPermissions.size() > 0) {
            String[] permissionsToRequest = new String[hasPermissions.size()];
            hasPermissions.toArray(permissionsToRequest);
            ActivityCompat.requestPermissions(this, permissionsToRequest, 100);
        } else {
            proceedToGetStarted();
        }
    }

    private CompositeDisposable disposables = new CompositeDisposable();

    @Override protected int getStatusBarColorRes() {
        return R.color.zelle_primary_dark;
    }
}
