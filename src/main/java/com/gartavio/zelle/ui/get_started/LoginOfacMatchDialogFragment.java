/*
 * Shows a dialog built from an inflated layout whose single button starts a call to fraud support
 * through ZelleTextUtils. onCreateDialog inflates the layout and binds it with ButterKnife, which
 * fills the button and string fields and routes button clicks to contactZelleSupport. It then sets
 * the layout as the dialog's content, and onDestroyView releases that binding.
 */
package com.gartavio.zelle.ui.get_started;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;
import com.gartavio.zelle.util.ZelleTextUtils;

public class LoginOfacMatchDialogFragment extends BaseDialogFragment {
    public static final String TAG = LoginOfacMatchDialogFragment.class.getName();

    @BindView(R.id.ofac_match_cta)
    Button ofac_match_cta;

    @BindString(R.string.enrollment_pending_learn_more)
    String enrollmentPendingLinkHtml;


    private Unbinder unbinder;

    public static LoginOfacMatchDialogFragment newInstance() {
        return new LoginOfacMatchDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // With a null root the attach flag has no effect, and the inflated layout's root view is
        // returned.
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_login_ofac_match, null,
            true);

        // Binding must happen before the view is handed to the builder, and the returned Unbinder
        // is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        builder.setView(view);

        return builder.create();
    }

    @OnClick(R.id.ofac_match_cta)
    public void contactZelleSupport() {
        ZelleTextUtils.callFraudSupport(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is still null if onCreateDialog never ran, for example when the view is
        // destroyed before a dialog was created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
