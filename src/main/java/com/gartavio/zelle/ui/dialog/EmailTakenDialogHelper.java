/*
 * Shows a fixed overlay telling the user the email is already registered, with a title, a message
 * and one acceptance button, all taken from string resources. The Activity passed in must be an
 * AppCompatActivity, because its support fragment manager shows the dialog under the tag
 * "Email-taken".
 */
package com.gartavio.zelle.ui.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.android.cts.zellepay.zelle.R;

public class EmailTakenDialogHelper {

    private Activity activity;

    public EmailTakenDialogHelper(Activity act) {
        activity = act;
    }

    public void showEmailTakenDialog() {
        OverlayDialogFragment.OverlayDialogFragmentBuilder dialogBuilder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();

        dialogBuilder.withTitleRes(R.string.email_already_registered_title);
        dialogBuilder.withMessage(activity.getString(R.string.email_already_registered_description));
        dialogBuilder.withAcceptanceTextRes(R.string.email_already_registered_cta);

        OverlayDialogFragment dialog = dialogBuilder.build();

        dialog.show(((AppCompatActivity)activity).getSupportFragmentManager(), "Email-taken");
    }
}
