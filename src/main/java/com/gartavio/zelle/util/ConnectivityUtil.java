/*
 * Decides whether a failure counts as a lost connection, and shows the matching alert. The
 * decision uses the throwable's type and, for the SDK exception, its error code. The alert is a
 * one-button overlay dialog shown on the given activity.
 */
package com.gartavio.zelle.util;

import androidx.appcompat.app.AppCompatActivity;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.wrapper.EwsSdkException;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;

import java.io.IOException;

public class ConnectivityUtil {

    public static boolean isConnectivityError(Throwable throwable) {
        // Only an EwsSdkException with error code 3, or any IOException including subclasses,
        // counts. Every other throwable, and null, gives false.
        return (throwable instanceof EwsSdkException
                && EwsSdkException.errorCodeOf((EwsSdkException) throwable) == 3)
                || throwable instanceof IOException;
    }

    public static void showConnectivityAlert(AppCompatActivity activity) {
        OverlayDialogFragment.OverlayDialogFragmentBuilder builder = new OverlayDialogFragment.OverlayDialogFragmentBuilder();
        builder.withTitleRes(R.string.connectivity_alert_title);
        builder.withIconRes(R.drawable.ic_internet);
        builder.withMessageRes(R.string.connectivity_alert_message);
        builder.withAcceptanceTextRes(R.string.got_it_cta);

        final OverlayDialogFragment dialog = builder.build();
        // The single button only dismisses the dialog.
        dialog.setAcceptanceListener(new OverlayDialogFragment.AcceptanceListener() {
            @Override
            public void onAction() {
                dialog.dismiss();
            }
        });
        if (!dialog.isAdded()) {
            // The tag names this dialog inside the activity's fragment manager.
            dialog.show(activity.getSupportFragmentManager(), "NO_INTERNET_CONNECTIVITY_ALERT_DIALOG_TAG");
        }
    }
}
