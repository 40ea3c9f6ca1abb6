/*
 * Full-screen dialog that shows a prebuilt spannable message with a title and an accept button,
 * and reports the user's choice through two optional listeners. newInstance stores the message in
 * a field and keeps the two resource ids both in fields and in the arguments Bundle.
 * onCreateDialog inflates the layout, binds its views, prefers the Bundle ids and fills the views.
 * Accepting dismisses and then calls the acceptance listener. Closing drops the acceptance
 * listener, dismisses and then calls the close listener.
 */
package com.gartavio.zelle.ui.get_started;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;

public class ReOptOverlayDialogFragment extends BaseDialogFragment {

    @BindView(R.id.overlay_message)
    TextView overlayMessageView;

    @BindView(R.id.overlay_message_title)
    TextView overlayTitleView;

    @BindView(R.id.overlay_acceptance_cta)
    Button overlayAcceptanceCta;

    private SpannableStringBuilder message;
    private int titleRes;
    private int ctaRes;

    /**
     * Listeners are plain fields set by the caller, so a fragment the system recreates has none
     * until they are set again.
     */
    private AcceptanceListener acceptanceListener;

    private CloseListener closeListener;

    private Unbinder unbinder;

    /**
     * Keys for the resource ids stored in the arguments Bundle.
     */
    private static final String ARG_TITLE_RES = "title_res";
    private static final String ARG_CTA_RES = "cta_res";

    /**
     * The message lives in a plain field rather than a Bundle, so it is not restored if the system
     * recreates the fragment.
     */
    public static ReOptOverlayDialogFragment newInstance(int titleRes, SpannableStringBuilder message, int ctaRes) {
        ReOptOverlayDialogFragment result = new ReOptOverlayDialogFragment();
        result.titleRes = titleRes;
        result.message = message;
        result.ctaRes = ctaRes;
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, titleRes);
        args.putInt(ARG_CTA_RES, ctaRes);
        result.setArguments(args);
        return result;
    }

    private String resolveString(int stringId) {
        return requireContext().getString(stringId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.full_screen_alert_dialog_style);
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.re_opt_fragment_dialog_overlay , null, true);

        unbinder = ButterKnife.bind(this, view);

        if (getArguments() != null) {
            // The current field serves as the default, so a Bundle lacking a key keeps the value
            // set by newInstance.
            titleRes = getArguments().getInt(ARG_TITLE_RES, titleRes);
            ctaRes = getArguments().getInt(ARG_CTA_RES, ctaRes);
        }


        // LinkMovementMethod is what lets the ClickableSpans in the message react to taps, and the
        // SPANNABLE buffer type keeps those spans on the text.
        overlayMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        overlayMessageView.setText(message, TextView.BufferType.SPANNABLE);

        overlayTitleView.setText(resolveString(titleRes));
        overlayTitleView.setVisibility(View.VISIBLE);

        overlayAcceptanceCta.setText(resolveString(ctaRes));
        overlayAcceptanceCta.setContentDescription(resolveString(ctaRes));
        overlayAcceptanceCta.setBackgroundResource(R.drawable.button_white);
        overlayAcceptanceCta.setTextColor(ContextCompat.getColor(getContext(), R.color.black_to_gray));
        overlayAcceptanceCta.setBackgroundTintList(ContextCompat.getColorStateList(getContext(), R.color.button_white));

        builder.setView(view);
        return builder.create();
    }

    public void setAcceptanceListener(AcceptanceListener acceptanceListener) {
        this.acceptanceListener = acceptanceListener;
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.overlay_acceptance_cta)
    public void onAcceptanceClicked(View v) {
        // Disabling the button and removing its listener stops a second tap from reporting
        // acceptance again while the dialog is being dismissed.
        v.setEnabled(false);
        v.setOnClickListener(null);
        dismiss();
        if(null != acceptanceListener) {
            acceptanceListener.onAccept();
        }
    }

    @OnClick(R.id.overlay_close)
    public void onCloseClicked(View v) {
        v.setEnabled(false);
        v.setOnClickListener(null);
        // Dropping the acceptance listener means nothing on this instance can report acceptance
        // once the user has closed the overlay.
        acceptanceListener = null;
        dismiss();
        if (null != closeListener) {
            closeListener.onClose();
        }
    }

    /**
     * Called after the dialog is dismissed from the accept button.
     */
    public interface AcceptanceListener {
        void onAccept();
    }

    /**
     * Called after the dialog is dismissed from the close control.
     */
    public interface CloseListener {
        void onClose();
    }
}
