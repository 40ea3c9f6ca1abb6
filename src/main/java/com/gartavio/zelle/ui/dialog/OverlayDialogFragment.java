/*
 * Full-screen dialog whose content the nested builder stores in fields; onCreateDialog applies
 * those fields to the inflated layout, so content setters only take effect if they run before the
 * dialog is created. Listeners and dismissOnAction are read at click time instead. ButterKnife
 * binds the layout's views into the annotated fields and routes the two buttons' clicks to
 * onAcceptanceClicked and onRescindClicked, and onDestroyView unbinds them. For text, a string
 * value wins over its resource id, and a resource id of 0 means unset. Each button clears the
 * other button's listener when it dismisses.
 */
package com.gartavio.zelle.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;
import com.gartavio.zelle.util.ZelleTextUtils;

/**
 * Full-screen overlay dialog, configured through {@link OverlayDialogFragmentBuilder}.
 *
 *  Take care if using the acceptance listener - its not rescindable
 */
public class OverlayDialogFragment extends BaseDialogFragment {

    /**
     * The message, call, title, icon and background views are optional bindings and may be null if
     * the layout lacks them; the two buttons are required.
     */
    @BindView(R.id.overlay_acceptance_cta)
    Button overlayAcceptanceCta;
    @BindView(R.id.overlay_message_background)
    RelativeLayout overlayBackground;
    @BindView(R.id.overlay_message_icon)
    ImageView overlayMessageIcon;
    @BindView(R.id.overlay_message)
    TextView overlayMessageView;
    @BindView(R.id.overlay_message_call)
    TextView overlayMessageViewCall;
    @BindView(R.id.overlay_rescind_cta)
    Button overlayRescindCta;
    @BindView(R.id.overlay_message_title)
    TextView overlayTitleView;

    /**
     * Read only when a button is clicked, so a listener can be set or changed after the dialog is
     * shown.
     */
    private AcceptanceListener acceptanceListener;
    /**
     * A value above 0 is what makes the acceptance button visible; acceptanceText, when non-null,
     * only replaces the label that is shown.
     */
    private int acceptanceTextResId;
    private String acceptanceText = null;
    private int acceptanceDescriptionResId;
    private int backgroundResId;
    /**
     * With these defaults the overlay stays up against back presses and outside touches, and
     * closes when acceptance is clicked.
     */
    private boolean cancelable = false;
    private boolean dismissOnAction = true;
    private int iconResId;
    private DialogInterface.OnDismissListener dismissListener;
    private String messageText;
    private String phoneNumber;
    private int messageResId;
    private RescindListener rescindListener;
    private int rescindTextResId;
    private String rescindText = null;
    private int titleResId;
    private int titleAppearanceResId;
    private int messageAppearanceResId;
    private String titleText;
    private int phoneResId;
    private SpannableStringBuilder spannableMessage;
    private Unbinder unbinder;

    static {
        String name = OverlayDialogFragment.class.getPackage().getName() + "name";
    }

    private String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Html.fromHtml with a mode flag exists only from API 24; older releases use the one-argument
     * form.
     */
    private Spanned getHtmlMessage(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(getString(id), Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(getString(id));
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself. A
     * literal number is normalized and prefixed with tel:, while a resource string is parsed as
     * the whole URI with no prefix added. With neither set, the dialer opens empty.
     */
    private void dialPhone(View view) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        if (phoneNumber != null) {
            intent.setData(Uri.parse("tel:" + ZelleTextUtils.normalizeDigits(phoneNumber)));
        }
        else if (phoneResId > 0) {
            intent.setData(Uri.parse(getStringRes(phoneResId)));
        }

        startActivity(intent);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final int sdk = Build.VERSION.SDK_INT;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity(), R.style.full_screen_alert_dialog_style);

        View dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_dialog_overlay, null, true);

        // Fills the annotated view fields from this layout, so it must come before any of them is
        // used below.
        unbinder = ButterKnife.bind(this, dialogView);

        // Only one message source is used, in the order plain string, HTML resource, spannable.
        // For example, setting both withMessage("Hi") and withMessageRes(id) shows "Hi". Resource
        // and spannable text get LinkMovementMethod so their links respond to taps.
        if (messageText != null) {
            overlayMessageView.setText(messageText);
        }
        else if (messageResId > 0) {
            overlayMessageView.setText(getHtmlMessage(messageResId));
            overlayMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else if (spannableMessage != null) {
            overlayMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            overlayMessageView.setText(spannableMessage, TextView.BufferType.SPANNABLE);
        }

        // A literal number also makes the call view visible; a resource number only sets its text
        // and leaves visibility as the layout defines it.
        if (phoneNumber != null) {
            overlayMessageViewCall.setText(phoneNumber);
            overlayMessageViewCall.setVisibility(View.VISIBLE);
        }
        else if (phoneResId > 0) {
            overlayMessageViewCall.setText(getStringRes(phoneResId));
        }


        // The one-argument setTextAppearance exists only from API 23, so older releases need the
        // overload that takes a context. Each block runs only for an appearance id above 0.
        if (titleAppearanceResId > 0) {
            if (sdk >= Build.VERSION_CODES.M) {
                overlayTitleView.setTextAppearance(titleAppearanceResId);
            }
            else {
                overlayTitleView.setTextAppearance(requireActivity(), titleAppearanceResId);
            }
        }

        if (messageAppearanceResId > 0) {
            if (sdk >= Build.VERSION_CODES.M) {
                overlayMessageView.setTextAppearance(messageAppearanceResId);
            }
            else {
                overlayMessageView.setTextAppearance(requireActivity(), messageAppearanceResId);
            }
        }

        // The call view is underlined and made to dial only when it ends up with non-empty text;
        // the null check covers its optional binding.
        if (overlayMessageViewCall != null && !overlayMessageViewCall.getText().toString().isEmpty()) {
            overlayMessageViewCall.setPaintFlags(overlayMessageViewCall.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            overlayMessageViewCall.setOnClickListener(view -> dialPhone(view));
        }

        // A title string wins over a title resource; with neither set, the title view keeps its
        // layout visibility.
        if (titleText != null) {
            overlayTitleView.setText(titleText);
            overlayTitleView.setVisibility(View.VISIBLE);
        }
        else if (titleResId > 0) {
            overlayTitleView.setText(getStringRes(titleResId));
            overlayTitleView.setVisibility(View.VISIBLE);
        }

        // The label comes from acceptanceText when that is set, yet the content description still
        // comes from a resource: acceptanceDescriptionResId if above 0, otherwise the label's
        // resource id.
        if (acceptanceTextResId > 0) {
            if (acceptanceText == null) {
                overlayAcceptanceCta.setText(getStringRes(acceptanceTextResId));
            }
            else {
                overlayAcceptanceCta.setText(acceptanceText);
            }

            overlayAcceptanceCta.setVisibility(View.VISIBLE);

            if (acceptanceDescriptionResId > 0){
                overlayAcceptanceCta.setContentDescription(getStringRes(acceptanceDescriptionResId));
            }
            else{
                overlayAcceptanceCta.setContentDescription(getStringRes(acceptanceTextResId));
            }
        }

        // Rescind uses the same split: withRescindText(id, "Not now") shows "Not now", while the
        // content description is the text of id.
        if (rescindTextResId > 0) {
            if (rescindText == null ) {
                overlayRescindCta.setText(getStringRes(rescindTextResId));
            }
            else {
                overlayRescindCta.setText(rescindText);
            }

            overlayRescindCta.setVisibility(View.VISIBLE);
            overlayRescindCta.setContentDescription(getStringRes(rescindTextResId));
        }

        // a lone acceptance button gets the white button style
        if (acceptanceTextResId > 0 && rescindTextResId == 0) {
            overlayAcceptanceCta.setBackgroundResource(R.drawable.button_white);
            overlayAcceptanceCta.setTextColor(ContextCompat.getColor(requireContext(), R.color.black_to_gray));
            overlayAcceptanceCta.setBackgroundTintList(ContextCompat.getColorStateList(requireContext(), R.color.button_white));
        }

        if (backgroundResId > 0) {
            overlayBackground.setBackgroundResource(backgroundResId);
        }

        // Either branch replaces the layout's image; without an icon id, the alert drawable is
        // shown.
        if (iconResId > 0) {
            overlayMessageIcon.setImageResource(iconResId);
        }
        else {
            overlayMessageIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_alert_overlay));
        }

        // The cancelable field is read only here, so changing it after the dialog is created has
        // no effect on that dialog.
        setCancelable(cancelable);

        dialogBuilder.setView(dialogView);

        return dialogBuilder.create();
    }

    public void setAcceptanceTextResId(int acceptanceTextResId) {
        this.acceptanceTextResId = acceptanceTextResId;
    }

    public void setAcceptanceListener(AcceptanceListener acceptanceListener) {
        this.acceptanceListener = acceptanceListener;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setRescindListener(RescindListener rescindListener) {
        this.rescindListener = rescindListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setMessage(String message) {
        this.messageText = message;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * unbind nulls every bound view field and clears both buttons' click listeners; unbinder is
     * still null if onCreateDialog never ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
    }

    public void setOverlayCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * With dismissOnAction set, the button is disabled and detached before dismissing, so repeated
     * taps cannot run the listener twice, and the rescind listener is dropped. The acceptance
     * listener runs after dismissal starts. With dismissOnAction false, the dialog stays open and
     * each tap calls the listener again.
     */
    @OnClick(R.id.overlay_acceptance_cta)
    public void onAcceptanceClicked(View view) {
        if (dismissOnAction) {
            view.setEnabled(false);
            view.setOnClickListener(null);
            dismissAllowingStateLoss();
            this.rescindListener = null;
        }

        if (acceptanceListener != null) {
            acceptanceListener.onAction();
        }
    }

    /**
     * Runs the base handling first, then the optional listener, on every dismissal, whichever path
     * caused it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * Unlike acceptance, rescind always dismisses, whatever dismissOnAction says. Clearing the
     * acceptance listener keeps a late acceptance tap from firing it, and dismissAllowingStateLoss
     * does not throw when the tap comes after the activity saved its state.
     */
    @OnClick(R.id.overlay_rescind_cta)
    public void onRescindClicked(View view) {
        view.setEnabled(false);
        view.setOnClickListener(null);
        this.acceptanceListener = null;
        dismissAllowingStateLoss();

        if (rescindListener != null) {
            rescindListener.onAction();
        }
    }

    public void setDismissOnAction(boolean value) {
        this.dismissOnAction = value;
    }

    /**
     * Sets both values at once; the id still controls visibility and supplies the content
     * description even when text is shown.
     */
    public void setRescindText(int resId, String text) {
        this.rescindTextResId = resId;
        this.rescindText = text;
    }

    public void setRescindTextRes(int rescindTextResId) {
        this.rescindTextResId = rescindTextResId;
    }

    public void setTitle(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public interface AcceptanceListener {
        void onAction();
    }

    public interface RescindListener {
        void onAction();
    }

    /**
     * Builder of an {@link OverlayDialogFragment}.
     */
    public static class OverlayDialogFragmentBuilder {

        /**
         * The builder holds one fragment from the moment it is constructed. Each with call writes
         * straight into it, and build returns that same instance, so building twice gives one
         * fragment and later with calls still change it.
         */
        private OverlayDialogFragment fragment;

        public OverlayDialogFragmentBuilder() {
            fragment = new OverlayDialogFragment();
        }

        /**
         * @return The instance of the built OverlayDialogFragment.
         */
        public OverlayDialogFragment build() {
            return fragment;
        }

        /**
         * @param resId "Acceptance" text resource id.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withAcceptanceTextRes(int resId) {
            // An id of 0 leaves the acceptance button hidden.
            fragment.setAcceptanceTextResId(resId);
            return this;
        }

        /**
         * @param resId Resource id of a drawable to set as the background.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withBackgroundRes(int resId) {
            fragment.setBackgroundResId(resId);
            return this;
        }

        /**
         * @param cancelable Whether the dialog is cancelable.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withCancelable(boolean cancelable) {
            fragment.setOverlayCancelable(cancelable);
            return this;
        }

        /**
         * @param resId Message text resource id.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withMessageRes(int resId) {
            fragment.setMessageResId(resId);
            return this;
        }

        /**
         * @param message Message text.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withMessage(String message) {
            fragment.setMessage(message);
            return this;
        }

        /**
         * @param phone Phone number to show and dial.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withPhoneNumber(String phone) {
            fragment.setPhoneNumber(phone);
            return this;
        }

        /**
         * @param dismissOnAction Whether clicking the acceptance button dismisses the dialog.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withDismissOnAction(boolean dismissOnAction) {
            // Affects only the acceptance button; rescind dismisses either way.
            fragment.setDismissOnAction(dismissOnAction);
            return this;
    }

        /**
         * @param resId Resource ID of the icon to use.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withIconRes(int resId) {
            fragment.setIconResId(resId);
            return this;
        }

        /**
         * @param resId "Rescind" text resource id.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withRescindTextRes(int resId) {
            fragment.setRescindTextRes(resId);
            return this;
        }

        /**
         * @param resId "Rescind" text resource id.
         * @param text "Rescind" text shown instead of the resource text.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withRescindText(int resId, String text) {
            fragment.setRescindText(resId, text);
            return this;
        }

        /**
         * @param resId Title resource id.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withTitleRes(int resId) {
            fragment.setTitleResId(resId);
            return this;
        }

        /**
         * @param title Title string.
         * @return This builder.
         */
        public OverlayDialogFragmentBuilder withTitle(String title) {
            fragment.setTitle(title);
            return this;
        }

    }
}
