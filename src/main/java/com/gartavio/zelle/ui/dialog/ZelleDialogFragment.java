package com.gartavio.zelle.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.util.ZelleTextUtils;

/**
 * Dialog with a title, a body, an optional image and one or two call-to-action buttons. The host
 * must implement ZelleDialogListener.
 */
public class ZelleDialogFragment extends DialogFragment {

    public interface ZelleDialogListener {
        void onPrimaryCta(int requestCode);

        void onSecondaryCta(int requestCode);
    }

    private static final String ARGS_REQUEST_CODE = "ARGS_REQUEST_CODE";
    private static final String ARGS_TITLE = "ARGS_TITLE";
    private static final String ARGS_BODY = "ARGS_BODY";
    private static final String ARGS_IMG_DRAWABLE = "ARGS_IMG_DRAWABLE";
    private static final String ARGS_PRIMARY_CTA = "ARGS_PRIMARY_CTA";
    private static final String ARGS_SECONDARY_CTA = "ARGS_SECONDARY_CTA";
    private static final String ARGS_IS_HORIZONTAL_CTA = "ARGS_IS_HORIZONTAL_CTA";

    private void onPrimaryClicked(int requestCode, View view) {
        // The listener is looked up at click time, not stored, so it is always the current host.
        // The dialog is closed only when a listener was found.
        ZelleDialogListener callback = (ZelleDialogListener) getActivity();
        if (callback != null) {
            callback.onPrimaryCta(requestCode);
            dismiss();
        }
    }

    private void onSecondaryClicked(int requestCode, View view) {
        ZelleDialogListener callback = (ZelleDialogListener) getActivity();
        if (callback != null) {
            callback.onSecondaryCta(requestCode);
            dismiss();
        }
    }

    /**
     * Creates instance of {@link ZelleDialogFragment}.
     * @param requestCode Request code associated with this dialog, passed back to the listener.
     * @param title Title text of the dialog.
     * @param body Body text of the dialog.
     * @param img Drawable Img to display in the dialog. Use -1 to not show.
     * @param primaryCta Primary Call to action text of the dialog.
     * @param secondaryCta Secondary Call to action text of the dialog. Use null to hide it.
     * @param isHorizontal If CTAs should be shown side by side or as list one after the other.
     * @return returns instance of {@link ZelleDialogFragment}
     */
    public static ZelleDialogFragment newInstance(int requestCode, String title, String body, int img, String primaryCta, String secondaryCta, boolean isHorizontal) {
        ZelleDialogFragment zelleDialogFragment = new ZelleDialogFragment();
        // The style is set before the arguments, so the themed dialog is used from the first
        // creation onward.
        zelleDialogFragment.setStyle(STYLE_NORMAL, R.style.ZelleTheme_Dialog);
        Bundle args = new Bundle();
        args.putInt(ARGS_REQUEST_CODE, requestCode);
        args.putString(ARGS_TITLE, title);
        args.putString(ARGS_BODY, body);
        args.putString(ARGS_PRIMARY_CTA, primaryCta);
        // -1 is the sentinel for "no image" and is read back with the same default in
        // onViewCreated.
        args.putInt(ARGS_IMG_DRAWABLE, img);
        // A null secondary text is stored as-is, and the second button is then hidden.
        args.putString(ARGS_SECONDARY_CTA, secondaryCta);
        args.putBoolean(ARGS_IS_HORIZONTAL_CTA, isHorizontal);
        zelleDialogFragment.setArguments(args);
        return zelleDialogFragment;
    }

    /**
     * Creates instance of {@link ZelleDialogFragment}.
     * @param requestCode Request code associated with this dialog, passed back to the listener.
     * @param title Title text of the dialog.
     * @param body Body text of the dialog.
     * @param primaryCta Call to action text of the dialog.
     * @return returns instance of {@link ZelleDialogFragment}
     */
    public static ZelleDialogFragment newPrimaryOnlyInstance(int requestCode, String title, String body, String primaryCta) {
        return newInstance(requestCode, title, body, -1, primaryCta, null, false);
    }

    /**
     * Creates instance of {@link ZelleDialogFragment}.
     * @param requestCode Request code associated with this dialog, passed back to the listener.
     * @param title Title text of the dialog.
     * @param body Body text of the dialog.
     * @param primaryCta Call to action text of the dialog.
     * @param secondaryCta Secondary Call to action text of the dialog.
     * @return returns instance of {@link ZelleDialogFragment}
     */
    public static ZelleDialogFragment newInstanceWithSecondary(int requestCode, String title, String body, String primaryCta, String secondaryCta) {
        return newInstance(requestCode, title, body, -1, primaryCta, secondaryCta, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All values come from the arguments Bundle, so they survive recreation of the fragment.
        final int requestCode = getArguments().getInt(ARGS_REQUEST_CODE);

        int imgRes = getArguments().getInt(ARGS_IMG_DRAWABLE, -1);
        if (imgRes != -1) {
            View imageView = view.findViewById(R.id.dialog_logo);
            ((ImageView) imageView).setImageDrawable(requireContext().getDrawable(imgRes));
        }

        TextView title = view.findViewById(R.id.zelle_dialog_title);
        title.setText(getArguments().getString(ARGS_TITLE));
        ZelleTextUtils.highlightZelle(title);

        TextView content = view.findViewById(R.id.zelle_dialog_body);
        content.setText(getArguments().getString(ARGS_BODY));
        ZelleTextUtils.highlightZelle(content);

        TextView primaryCta = view.findViewById(R.id.zelle_dialog_primary_cta);
        primaryCta.setText(getArguments().getString(ARGS_PRIMARY_CTA));
        ZelleTextUtils.highlightZelle(primaryCta);
        primaryCta.setOnClickListener(view1 -> {
            onPrimaryClicked(requestCode, view1);
        });

        TextView secondaryCta = view.findViewById(R.id.zelle_dialog_secondary_cta);
        // Null means there is no second button. It is hidden with GONE, so it takes no layout
        // space and gets no click listener.
        String secondaryCtaText = getArguments().getString(ARGS_SECONDARY_CTA, null);
        if (secondaryCtaText != null) {
            secondaryCta.setText(secondaryCtaText);
            ZelleTextUtils.highlightZelle(secondaryCta);
            secondaryCta.setVisibility(View.VISIBLE);
            secondaryCta.setOnClickListener(view1 -> {
                onSecondaryClicked(requestCode, view1);
            });
        } else {
            secondaryCta.setVisibility(View.GONE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key is swallowed, so the dialog closes only through one of its buttons.
        return new Dialog(requireActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                //To prevent dismissal on back press use an empty override here.
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This fails early at attach time, so a host without the listener crashes here rather than
        // at the first click.
        if (!(getActivity() instanceof ZelleDialogListener)) {
            throw new RuntimeException("Parent activity must implement ZelleDialogListener interface");
        }
    }

    public void addToFragmentManager(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // The fragment is added through a plain transaction rather than show(), under the caller's
        // tag.
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isHorizontalCta = getArguments().getBoolean(ARGS_IS_HORIZONTAL_CTA, false);
        View view = inflater.inflate(R.layout.fragment_dialog, container, false);
        ViewStub stub = view.findViewById(R.id.stub);
        // The button row is swapped in through a ViewStub: side by side when the flag is true,
        // stacked otherwise. The default is stacked.
        int layout = isHorizontalCta ? R.layout.fragment_dialog_horizontal : R.layout.fragment_dialog_vertical;
        stub.setLayoutResource(layout);
        stub.inflate();
        return view;
    }
}
