/*
 * Builds an AlertDialog around an inflated layout whose views and link string are bound by
 * ButterKnife inside onCreateDialog. The binding must happen before the learn-more text is set,
 * because those fields stay null until it runs. The same binding wires the button to
 * onGotItClicked, and onDestroyView releases it.
 */
package com.gartavio.zelle.ui.get_started;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;

/**
 * Tells the user that the enrollment is still pending, with a link to learn more; its only button
 * closes it.
 */
public class EnrollmentPendingDialogFragment extends BaseDialogFragment {
    /**
     * The class name serves as the fragment-manager tag, so callers such as
     * showEnrollmentPendingDialog always use one fixed tag.
     */
    public static final String FRAGMENT_TAG = EnrollmentPendingDialogFragment.class.getName();

    @BindView(R.id.enrollment_pending_learn_more)
    TextView learnMoreView;

    @BindView(R.id.enrollment_pending_cta)
    Button enrollmentPendingCta;

    @BindString(R.string.enrollment_pending_learn_more)
    String enrollmentPendingLinkHtml;

    private Unbinder unbinder;

    /**
     * Takes no arguments, because the dialog reads all of its text from resources.
     */
    public static EnrollmentPendingDialogFragment newInstance() {
        return new EnrollmentPendingDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // With a null parent the attachToRoot flag has nothing to attach to, so the inflated
        // layout root itself is returned and later set as the dialog view.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_enrollment_pending, null,
            true);

        // Fills learnMoreView, enrollmentPendingCta and enrollmentPendingLinkHtml and hooks up the
        // click handler, so this call must come before any of those fields is used.
        unbinder = ButterKnife.bind(this, view);

        // The link text is HTML, so it is parsed and given a movement method to make it tappable.
        learnMoreView.setText(HtmlCompat.fromHtml(enrollmentPendingLinkHtml, HtmlCompat.FROM_HTML_MODE_LEGACY));
        learnMoreView.setMovementMethod(LinkMovementMethod.getInstance());

        builder.setView(view);

        return builder.create();
    }

    @OnClick(R.id.enrollment_pending_cta)
    public void onGotItClicked() {
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers teardown before onCreateDialog ran, when no binding exists yet.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
