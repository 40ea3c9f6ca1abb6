/*
 * Opens a bank's app, store page or web link from string identifiers, trying each option in turn.
 * openBank maps a Payment to three identifiers. openBankByIdentifiers first tries launching the
 * installed package, then the store page or the reference code as a link, and finally the
 * description as a URL. Each step returns whether an activity was started, and failures are
 * reported through CrashlyticsHelper instead of being thrown. Every intent gets
 * FLAG_ACTIVITY_NEW_TASK so a non-activity context can start it.
 */
package com.gartavio.zelle.ui.bank;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.model.Payment;

public class BankAppLauncher {

    /**
     * Returns true only when the package manager has a launch intent for the package and
     * startActivity succeeds. An uninstalled package yields a null intent, which gives false.
     */
    private static boolean launchBankApp(Context context, String packageName) {
        boolean opened = false;

        try {
            if (!TextUtils.isEmpty(packageName)) {
                // Attempt to launch bank app
                final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    opened = true;
                }
            }
        } catch (Exception e) {
            CrashlyticsHelper.logException(e);
        }

        return opened;
    }

    public static void openBankByIdentifiers(Context context, String packageName, String referenceCode, String description) {
        // Only when all three identifiers are empty does it record and stop; any single non-empty
        // one lets the chain run.
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(referenceCode) && TextUtils.isEmpty(description)) {
            CrashlyticsHelper.recordExceptionExcept(new RuntimeException("Attempting to open bank app or URL without either being provided"));
            return;
        }

        // Short-circuits, so each later step runs only if the earlier ones return false. For
        // example, with a package that is not installed, the store page opens and the description
        // is never used.
        if (!launchBankApp(context, packageName) &&
                !openPlayStore(context, packageName, referenceCode)) {
            openUrl(context, description);
        }
    }

    public static void openBank(Context context, Payment bank) {
        if (bank == null) {
            CrashlyticsHelper.recordExceptionExcept(new NullPointerException("Attempting to open bank app or URL on a null bank instance"));
            return;
        }

        // Passes the transaction id as the package name, the reference code as the fallback link
        // and the description as the final URL.
        openBankByIdentifiers(context, bank.getTransactionId(), bank.getReferenceCode(), bank.getDescription());
    }

    private static boolean openPlayStore(Context context, String packageName, String referenceCode) {
        boolean opened = false;
        // A non-empty package builds a store URL pinned to the store app's package. If no activity
        // handles that, the same URL is retried through openUrl without the pin. The reference
        // code is opened only when the package is empty.
        if (!TextUtils.isEmpty(packageName)) {
            // Launch play store
            final String storeUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl));
            intent.setPackage("com.android.vending");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                opened = true;
            } catch (ActivityNotFoundException e) {
                opened = openUrl(context, storeUrl);
            } catch (Exception e) {
                CrashlyticsHelper.logException(e);
            }
        } else if (!TextUtils.isEmpty(referenceCode)) {
            opened = openUrl(context, referenceCode);
        }
        return opened;
    }

    /**
     * Returns false on any exception, including when no app can view the URL, after logging it.
     */
    private static boolean openUrl(Context context, String url) {
        boolean opened;
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            opened = true;
        } catch (Exception e) {
            CrashlyticsHelper.logException(e);
            opened = false;
        }
        return opened;
    }
}
