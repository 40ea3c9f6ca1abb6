/*
 * Base for dialog fragments that dims what lies behind the dialog window and clears the window's
 * background. When the device reports a navigation bar, it also sizes the window to the full
 * display height minus that bar and pins it to the top. onStart does this window setup once the
 * dialog exists. applyFullScreenLayout relies on hasNavigationBar and getNavigationBarHeight,
 * which read system resources through the host activity, so it only works while the fragment is
 * attached. Two helpers add the fragment to a FragmentManager under a tag, with or without
 * allowing state loss.
 */
package com.gartavio.zelle.common.presentation.dialog;

import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Dim level applied in onStart, from 0 (no dim) to 1 (fully dark); subclasses can change it
     * before the dialog starts.
     */
    protected float dimAmount = 0.9f;

    @Override
    public void onStart() {
        super.onStart();

        // The window exists only once the dialog has been created, so all setup is skipped when
        // either is missing.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setDimAmount(dimAmount);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // A transparent window background leaves the dialog's own layout as the only thing
            // drawn over the dimmed content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            applyFullScreenLayout();
        }
    }

    protected void applyFullScreenLayout() {
        if (hasNavigationBar()) {
            Point size = new Point();
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getRealSize(size);
            // Example: a real display height of 2000 px and a navigation bar height of 126 px give
            // a window 1874 px tall, with the width set to MATCH_PARENT.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, size.y - getNavigationBarHeight());
            window.setGravity(Gravity.TOP);
        }
    }

    protected int getNavigationBarHeight() {
        Resources resources = getActivity().getResources();
        // Looks up the platform's own dimen by name; an id of 0 means it was not found, and the
        // height is then taken as 0.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        } else {
            return 0;
        }
    }

    protected boolean hasNavigationBar() {
        Resources resources = getActivity().getResources();

        // Uses the platform boolean when it exists; otherwise a device with neither a permanent
        // menu key nor a back key is taken to have an on-screen bar.
        int navBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (navBarId > 0) {
            return resources.getBoolean(navBarId);
        } else {
            boolean hasNav = ViewConfiguration.get(getActivity()).hasPermanentMenuKey();
            boolean hasBack = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasNav && !hasBack;
        }
    }

    /**
     * Adds the fragment without a back stack entry; a plain commit throws if the activity has
     * already saved its state.
     */
    public void showWithTag(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();

    }

    /**
     * Like showWithTag, but also after the activity's state is saved.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
