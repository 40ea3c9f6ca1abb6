/*
 * Non-cancelable loading dialog that shows an animated GifView. showIfNotShowing adds a new
 * instance only when none is found under TAG, and dismissIfShowing removes the one it finds. Both
 * run pending transactions at once, so the next lookup by tag already sees the change. The GIF is
 * paused and resumed with the fragment's lifecycle, and the bindings made in onCreateView are
 * released in onDestroyView.
 */
package com.gartavio.zelle.common.presentation.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.firebase.CrashlyticsHelper;
import com.gartavio.zelle.common.widget.GifView;

public class LoadingDialogFragment extends BaseDialogFragment {

    /**
     * Tag under which the instance is added and later found again by both static helpers.
     */
    public static final String TAG = LoadingDialogFragment.class.getSimpleName();

    @BindView(R.id.loading)
    GifView gifView;

    private Unbinder unbinder;

    public static void dismissIfShowing(FragmentManager fragmentManager) {
        LoadingDialogFragment fragment = (LoadingDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            return;
        }
        // Dismissing with state loss allowed works even after the activity has saved its state;
        // any exception, including one from running pending transactions, is reported through
        // CrashlyticsHelper and swallowed.
        try {
            fragment.dismissAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        } catch (Exception e) {
            CrashlyticsHelper.logException(e);
        }
    }

    public static void showIfNotShowing(FragmentManager fragmentManager) {
        LoadingDialogFragment loadingDialogFragment = (LoadingDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (loadingDialogFragment != null) {
            return;
        }
        loadingDialogFragment = new LoadingDialogFragment();
        loadingDialogFragment.showWithTag(fragmentManager, TAG);
        // Running the add at once makes the fragment findable by tag, so a second call made right
        // after returns early instead of adding another.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The GIF plays only between onResume and onPause, which pauses it again.
        gifView.resume();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before the dialog's content is set, which is why
        // this happens at creation.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_progress_bar, container, false);
        unbinder = ButterKnife.bind(this, root);
        if (gifView != null) {
            gifView.setContentDescription("Please wait");
        }

        // Back presses and outside touches can't close it; only a dismiss call such as
        // dismissIfShowing removes it.
        setCancelable(false);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        gifView.pause();
    }
}
