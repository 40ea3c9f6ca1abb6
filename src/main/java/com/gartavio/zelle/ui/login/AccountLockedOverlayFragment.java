/*
 * Overlay dialog fragment that inflates the overlay layout and binds its title text and acceptance
 * button through ButterKnife. Nothing here sets their text or click listeners.
 */
package com.gartavio.zelle.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.dialog.OverlayDialogFragment;

public class AccountLockedOverlayFragment extends OverlayDialogFragment {

    @BindView(R.id.overlay_acceptance_cta)
    Button overlayAcceptanceCta;

    @BindView(R.id.overlay_message_title)
    TextView overlayTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dialog_overlay, container, false);

        // Binding has to follow inflation, because the views are looked up inside the inflated
        // tree.
        ButterKnife.bind(this, view);

        return view;

    }

}
