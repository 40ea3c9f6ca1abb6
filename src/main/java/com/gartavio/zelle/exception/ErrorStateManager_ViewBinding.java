/*
 * Fills ErrorStateManager's resource fields from a Context: four colours through
 * ContextCompat.getColor, two dimensions as pixel sizes and four drawables. The View-taking
 * constructor only forwards the view's context to the Context-taking one. No reference is kept, so
 * unbind has nothing to release.
 */
package com.gartavio.zelle.exception;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

public class ErrorStateManager_ViewBinding implements Unbinder {

    @Deprecated
    public ErrorStateManager_ViewBinding(ErrorStateManager target, View source) {
        this(target, source.getContext());
    }

    /**
     * Binds the resources of the given ErrorStateManager
     * @param target
     * @param context
     */
    public ErrorStateManager_ViewBinding(ErrorStateManager target, Context context) {
        Resources res = context.getResources();
        target.errorStateColor = ContextCompat.getColor(context, R.color.error_state);
        target.warningStateColor = ContextCompat.getColor(context, R.color.warning_state);
        target.infoStateColor = ContextCompat.getColor(context, R.color.info_state);
        target.snackbarDarkTextColor = ContextCompat.getColor(context, R.color.notification_snackbar_color_dark);
        // getDimensionPixelSize rounds the dimension to whole pixels, the unit expected by
        // setMinimumHeight and by the layout params.
        target.notificationHeight = res.getDimensionPixelSize(R.dimen.global_notification_height);
        target.buttonWidthHeight = res.getDimensionPixelSize(R.dimen.global_notifications_button_width_height);
        target.arrowTopDrawable = ContextCompat.getDrawable(context, R.drawable.ic_arrow_top);
        target.notificationDrawable = ContextCompat.getDrawable(context, R.drawable.ic_notification);
        target.checkDrawable = ContextCompat.getDrawable(context, R.drawable.ic_check);
        target.errorDrawable = ContextCompat.getDrawable(context, R.drawable.ic_notification_white);
    }

    /**
     * unbind
     */
    @Override
    public void unbind() {
    }
}
