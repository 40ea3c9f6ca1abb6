/*
 * Shows a dialog that cannot be cancelled and whose accept action opens this app's store listing.
 * show() builds an OverlayDialogFragment from string and color resources, attaches the listener
 * from createStoreListener(), and adds the dialog under TAG to the host's support fragment
 * manager. openStoreListing() then runs on the Activity held since construction.
 */
package com.gartavio.zelle.ui.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.android.cts.zellepay.zelle.R;

public class AppUpdateDialogHelper {

    private static final String TAG = "g";

    private final Activity activity;

    public AppUpdateDialogHelper(Activity activity) {
        this.activity = activity;
    }

    private OverlayDialogFragment.AcceptanceListener createStoreListener() {
        return this::openStoreListing;
    }

    private void openStoreListing() {
        try {
            // Tries the market: scheme first. If no installed app handles it, startActivity throws
            // ActivityNotFoundException, and the same listing opens as a web page instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=com.zellepay.zelle")));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.zellepay.zelle")));
        }
    }

    public void show() {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.update_required_title);
        builder.withMessageRes(R.string.update_required_message);
        builder.withAcceptanceTextRes(R.string.update_required_button);
        builder.withBackgroundRes(R.color.color_cta_enabled_shadow);
        OverlayDialogFragment overlayDialogFragment = builder.build();
        overlayDialogFragment.setCancelable(false);
        overlayDialogFragment.setAcceptanceListener(createStoreListener());
        // The cast requires the Activity passed to the constructor to be an AppCompatActivity; any
        // other Activity throws ClassCastException here.
        overlayDialogFragment.showWithTag(((AppCompatActivity) activity).getSupportFragmentManager(), TAG);
    }
}
