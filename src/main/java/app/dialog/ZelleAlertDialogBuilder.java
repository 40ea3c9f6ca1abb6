/*
 * Assembles ready-made alert dialogs from string resources. Each set...Alert method fills the
 * title, message, button labels and click listeners into this builder's fields and returns the
 * builder for chaining. buildDialog then copies those fields into the underlying
 * AlertDialog.Builder and creates the dialog. A preset must run before buildDialog, since the
 * positive label is upper-cased with no null check. The fields are never cleared, so a second
 * preset on the same builder overwrites only the fields it sets.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.findcontact.RecipientContact;
import com.gartavio.zelle.util.ZelleTextUtils;

public class ZelleAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Kept to resolve string resources in the presets; it is the same context handed to the
     * superclass.
     */
    private Context context;

    private String title;
    private String message;

    private String positiveText;
    private DialogInterface.OnClickListener positiveListener;

    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;

    public ZelleAlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Button labels are upper-cased with the default locale before reaching the framework, so a
     * label resource reading "Yes" shows as "YES".
     */
    public AlertDialog buildDialog() {
        setTitle(title);
        setMessage(message);
        setPositiveButton(positiveText.toUpperCase(), positiveListener);
        if (negativeText != null) {
            setNegativeButton(negativeText.toUpperCase(), negativeListener);
        } else {
            // With no negative label, the null text is passed through as is, since calling
            // toUpperCase on it would throw; the stored negative listener is still handed over.
            setNegativeButton(negativeText, negativeListener);
        }
        return create();
    }

    /**
     * Sets only a positive button, so negativeText and negativeListener keep what they already
     * hold, which is null on a fresh builder, and buildDialog takes its null-label branch.
     */
    public ZelleAlertDialogBuilder setLoginErrorAlert(DialogInterface.OnClickListener onPositiveClick){
        title = context.getString(R.string.zelle_login_error);
        message = context.getString(R.string.oauth_mismatch_message);
        positiveText = context.getString(R.string.oauth_mismatch_cta);
        positiveListener = onPositiveClick;
        return this;
    }

    public ZelleAlertDialogBuilder setExpiredDebitCardAlert(
            DialogInterface.OnClickListener onPositiveClick,
            DialogInterface.OnClickListener onNegativeClick){
        title = context.getString(R.string.expired_debit_card_title);
        message = context.getString(R.string.expired_debit_card_message);
        positiveText = context.getString(R.string.zelle_update);
        positiveListener = onPositiveClick;
        // The tabSpaces resource is appended after the not-now label, and buildDialog upper-cases
        // the combined string.
        negativeText = context.getString(R.string.zelle_not_now) + context.getString(R.string.tabSpaces);
        negativeListener = onNegativeClick;
        return this;
    }

    public ZelleAlertDialogBuilder setRecipientNameAlert(
            RecipientContact recipient,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener){
        // The contact's alternative text picks the wording: an email address selects the email
        // label, anything else the mobile label. The formatted name fills the template's second
        // placeholder.
        if (ZelleTextUtils.isEmail(recipient.getAlternativeText())) {
            message = String.format(context.getString(R.string.cpuu_recipient_name_alert_message),
                    context.getString(R.string.zelle_email), recipient.getFormattedCoreName());
        } else {
            message = String.format(context.getString(R.string.cpuu_recipient_name_alert_message),
                    context.getString(R.string.zelle_mobile), recipient.getFormattedCoreName());
        }
        title = context.getString(R.string.zelle_are_you_sure);
        this.positiveText = context.getString(R.string.zelle_yes);
        this.negativeText = context.getString(R.string.zelle_no);
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        return this;
    }

    /**
     * The positive button is the remove action and the negative button the switch action, so
     * callers pass the remove handler first.
     */
    public ZelleAlertDialogBuilder setModifyAccountAlert(
            DialogInterface.OnClickListener onPositiveClick,
            DialogInterface.OnClickListener onNegativeClick){
        title = context.getString(R.string.modify_account_title);
        message = context.getString(R.string.modify_account_message);
        positiveText = context.getString(R.string.modify_account_remove);
        positiveListener = onPositiveClick;
        negativeText = context.getString(R.string.modify_account_switch);
        negativeListener = onNegativeClick;
        return this;
    }

    public ZelleAlertDialogBuilder setQrAlert(
            String qrUrl,
            DialogInterface.OnClickListener onPositiveClick,
            DialogInterface.OnClickListener onNegativeClick){
        title = context.getString(R.string.cpuu_qr_alert_title);
        // getString with a format argument puts qrUrl into the message resource's placeholder.
        message = context.getString(R.string.cpuu_qr_alert_message, qrUrl);
        positiveText = context.getString(R.string.cpuu_qr_alert_positive_cta);
        negativeText = context.getString(R.string.cpuu_qr_alert_negative_cta);
        positiveListener = onPositiveClick;
        negativeListener = onNegativeClick;
        return this;
    }

    public ZelleAlertDialogBuilder setSafeUserAlert (
            RecipientContact recipient,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener){
        // Same email-or-mobile choice as the recipient-name alert, but this template takes only
        // that one label.
        if (ZelleTextUtils.isEmail(recipient.getAlternativeText())) {
            message = String.format(context.getString(R.string.safe_user_alert_message),
                    context.getString(R.string.zelle_email));
        } else {
            message = String.format(context.getString(R.string.safe_user_alert_message),
                    context.getString(R.string.zelle_mobile));
        }
        title = context.getString(R.string.safe_user_alert_title);
        positiveText = context.getString(R.string.zelle_ok);
        negativeText = context.getString(R.string.zelle_cancel);
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        return this;
    }

    public ZelleAlertDialogBuilder setLogoutAlert(
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        title = context.getString(R.string.logout_alert_title);
        message = context.getString(R.string.logout_alert_body);
        positiveText = context.getString(R.string.zelle_yes);
        this.positiveListener = positiveListener;
        negativeText = context.getString(R.string.zelle_no);
        this.negativeListener = negativeListener;
        return this;
    }

    public ZelleAlertDialogBuilder setCvvRiskReenrollAlert(
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negativeListener) {
        title = context.getString(R.string.zelle_are_you_sure);
        message = context.getString(R.string.cvv_risk_reenroll_alert_body);
        positiveText = context.getString(R.string.zelle_yes);
        this.positiveListener = positiveListener;
        negativeText = context.getString(R.string.zelle_no);
        this.negativeListener = negativeListener;
        return this;
    }
}
