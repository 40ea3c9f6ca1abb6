/*
 * Builds the launch Intent for the card.io scanner and turns its result Intent into a
 * PaymentDetails. A caller starts the Intent from createScanIntent and passes the returned Intent
 * to parseScanResult. One eagerly created instance serves both calls and keeps no state between
 * them.
 */
package com.gartavio.zelle.ui.add_debit_card.scan;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.model.PaymentDetails;
import com.gartavio.zelle.util.StringUtil;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;

import org.joda.time.LocalDate;

public class CardScanHelper {

    /**
     * Created when the class loads; the private constructor below keeps it the only instance.
     */
    private static final CardScanHelper instance = new CardScanHelper();

    private CardScanHelper() {
    }

    public static CardScanHelper getInstance() {
        return instance;
    }

    public Intent createScanIntent(final Context context) {
        Intent scanIntent = new Intent(context, CardIOActivity.class);

        // Expiry and cardholder name are required and CVV is not. The confirmation screen is
        // skipped, manual entry stays allowed, and the guide color is read from the primary color
        // resource each time.
        scanIntent
                .putExtra("io.card.payment.requireExpiry", true)
                .putExtra("io.card.payment.hideLogo", true)
                .putExtra("io.card.payment.suppressConfirmation", true)
                .putExtra("io.card.payment.scanExpiry", true)
                .putExtra("io.card.payment.requireCVV", false)
                .putExtra("io.card.payment.requireCardholderName", true)
                .putExtra("io.card.payment.languageOrLocale", "en")
                .putExtra("io.card.payment.guideColor", ContextCompat.getColor(context, R.color.zelle_primary))
                .putExtra("io.card.payment.suppressManual", false)
                .putExtra("io.card.payment.intentSenderIsPayPal", false)
                .putExtra("io.card.payment.returnCardImage", false)
                .putExtra("io.card.payment.capturedCardImage", false);

        return scanIntent;
    }

    /**
     * Never returns null: a null Intent or one without a scan result yields an empty
     * PaymentDetails, and each field is set only when the scan produced a value for it.
     */
    public PaymentDetails parseScanResult(final Intent resultIntent) {
        PaymentDetails paymentDetails = new PaymentDetails();

        if (resultIntent != null) {
            // Check if we have the card scan result.
            if (resultIntent.hasExtra("io.card.payment.scanResult")) {
                CreditCard scanResult = resultIntent.getParcelableExtra("io.card.payment.scanResult");
                if (!StringUtil.isBlank(scanResult.cardNumber)) {
                    paymentDetails.setBankReference(scanResult.cardNumber);
                }

                if (scanResult.isExpiryValid()) {
                    // The day is fixed to 1, so an expiry month of 7 becomes the first of July in
                    // the scanned expiry year.
                    paymentDetails.setScheduledDate(new LocalDate(scanResult.expiryYear, scanResult.expiryMonth, 1));
                }

                if (scanResult.cardholderName != null) {
                    List<String> splittedName = StringUtil.splitFirstAndLast(scanResult.cardholderName);
                    // The size checks let a name that splits into a single part set only the
                    // contact label.
                    if (splittedName.size() > 0) {
                        paymentDetails.setContactLabel(splittedName.get(0));
                    }
                    if (splittedName.size() > 1) {
                        paymentDetails.setContactValue(splittedName.get(1));
                    }
                }
            }
        }
        return paymentDetails;
    }
}
