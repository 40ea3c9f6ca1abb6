/*
 * Inflates a title view and binds it. Builds an AlertDialog that lists the photo actions from a
 * string array as single-choice items, with no item preselected, plus a cancel button that
 * dismisses. The bound title view and padding are released in onDestroyView through the Unbinder
 * kept from onCreateDialog.
 */
package com.gartavio.zelle.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

/**
 * Single-choice dialog of profile photo actions; picks go to the listener set before the dialog is
 * created, which the host sets again when the dialog is recreated.
 */
public class ProfilePhotoDialogFragment extends DialogFragment {

    @BindDimen(R.dimen.dialog_title_padding_top)
    int titlePadding;
    @BindView(R.id.my_info_change_password_header)
    TextView titleText;

    private DialogInterface.OnClickListener choiceListener;
    private Unbinder unbinder;

    /**
     * The arguments are an empty Bundle; nothing in the fragment reads from them.
     */
    public static ProfilePhotoDialogFragment newInstance() {
        ProfilePhotoDialogFragment fragment = new ProfilePhotoDialogFragment();

        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Dismisses the fragment rather than only the dialog, so the fragment is removed as well.
     */
    private void onCancelClicked(DialogInterface dialog, int which) {
        this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.view_dialog_title, null, true);

        unbinder = ButterKnife.bind(this, dialogView);

        // The item labels and their order come from this array, so the which index given to the
        // listener is a position in it.
        String[] profilePhotoActions = requireActivity().getResources().getStringArray(R.array.profile_photo_actions);

        ArrayAdapter adapter = new ArrayAdapter<String>(requireActivity(),  R.layout.view_dialog_single_choice_item, profilePhotoActions);

        AlertDialog dialog = new AlertDialog.Builder(requireActivity(), R.style.ZelleDialogTheme)
                .setCustomTitle(dialogView)
                .setSingleChoiceItems(adapter, -1, choiceListener)
                .setNegativeButton(R.string.cancel_cta, (dialogInterface, which) -> onCancelClicked(dialogInterface, which))
                .create();

        return dialog;
    }

    public void setChoiceListener(DialogInterface.OnClickListener listener) {
        this.choiceListener = listener;
    }

    /**
     * unbinder is still null if onCreateDialog never ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
