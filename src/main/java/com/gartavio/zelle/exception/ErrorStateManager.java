/*
 * Shows validation errors on text inputs and coloured snackbar notifications in a single Activity.
 * The constructor binds colour, dimension and drawable resources into the annotated fields through
 * ButterKnife, and showSnackbar styles each snackbar from them. The showError, showSnackbarInView,
 * showSnackbarState and showSnackbarStateAction helpers all pass through showSnackbar, with the
 * anchor view and click action defaulting to null. Input errors appear on the nearest enclosing
 * TextInputLayout and are recorded on the input view as a tag under InputValidation.seed.
 */
package com.gartavio.zelle.exception;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.util.InputValidation;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

public class ErrorStateManager {

    //Activity where error state is shown.
    private Activity activity;

    public enum Level {
        ERROR, WARNING, INFO
    }

    /**
     * @param activity Activity where error state is shown
     */
    public ErrorStateManager(final Activity activity) {
        this.activity = activity;
        // Must run here because showSnackbar reads the bound fields, which stay 0 or null until
        // binding fills them.
        ButterKnife.bind(this, activity);
    }

    /*
     * Removes the error state of a Text Input
     */
    public final void clearInputError(TextView textView) {
        // Walks up the parents to the first TextInputLayout, which need not be the direct parent,
        // and stops at the first parent that is not a View; textView must be non-null.
        for (ViewParent p = textView.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof TextInputLayout) {
                TextInputLayout inputLayout = (TextInputLayout) p;
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
                break;
            }
        }

        /* Update the View's validation state*/
        textView.setTag(InputValidation.seed, false);
    }

    /*
     * Sets the error state of a Text Input
     */
    public final void setInputError(TextView textView, String error) {
        if (textView == null) {
            return;
        }

        // A null or empty error leaves the layout unchanged, but the view is still tagged true
        // afterwards.
        if (!TextUtils.isEmpty(error)) {
            for (ViewParent p = textView.getParent(); p instanceof View; p = p.getParent()) {
                if (p instanceof TextInputLayout) {
                    TextInputLayout inputLayout = (TextInputLayout) p;
                    inputLayout.setError(error);
                    inputLayout.setErrorEnabled(true);
                    break;
                }
            }
        }
        /* Update the View's validation state*/
        textView.setTag(InputValidation.seed, true);
    }

    /**
     * Create and show an error snackBar via {@link ErrorStateManager#showSnackbar(View, Level, String, View.OnClickListener)}
     * @param message Message to display.
     */
    public void showError(String message) {
        showSnackbarInView(null, Level.ERROR, message);
    }

    /**
     * Show an error snackBar via {@link ErrorStateManager#showSnackbar(View, Level, String, View.OnClickListener)}
     */
    public void showSnackbarInView(View view, Level level, String message) {
        showSnackbar(view, level, message, null);
    }

    /**
     * Create and show a snackBar with custom message and action
     * @param level Indicates the error state {@link Level}
     * @param message Text to show
     * @param clickListener Action to perform on tap
     */
    public void showSnackbar(View view, Level level, String message, View.OnClickListener clickListener) {
        // With a null view the snackbar is anchored to the activity's content root.
        final Snackbar snackbar = Snackbar.make(
                view /* find the view that allows for the snackbar to get inserted */ == null
                        ? activity.findViewById(android.R.id.content)
                        : view, message, Snackbar.LENGTH_LONG /* define how long is the snackbar displayed */);

        final FrameLayout snackbarView = (FrameLayout) (Snackbar.SnackbarLayout) snackbar.getView();
        // The minimum height is the pixel size bound from global_notification_height.
        snackbarView.setMinimumHeight(notificationHeight);

        final TextView notificationText;
        // The message id may resolve to a TextView or to a container; for a container the first
        // nested TextView is searched for. If none is found, or the lookup throws, the method
        // returns and the snackbar is never shown.
        final View actionLayout = snackbarView.findViewById(R.id.snackbar_text);
        try {
            if (actionLayout instanceof TextView) {
                notificationText = (TextView) actionLayout;
            } else if (actionLayout instanceof ViewGroup) {
                final View textLayout = ZelleTextUtils.findViewDeep(view1 -> view1 instanceof TextView,
                        (ViewGroup) actionLayout);
                if (textLayout == null) {
                    return;
                }
                notificationText = (TextView) textLayout;
            } else {
                return;
            }
        } catch (Exception e) {

            return;
        }

        notificationText.setGravity(Gravity.CENTER_VERTICAL);
        // setTextAppearance(int) exists only from API 23 (M); older versions need the overload
        // that takes a Context.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notificationText.setTextAppearance(activity.getApplicationContext(), R.style.global_snackbar_notifications);
        } else {
            notificationText.setTextAppearance(R.style.global_snackbar_notifications);
        }
        notificationText.setTypeface(ResourcesCompat.getFont(activity, R.font.avenir_next_lt_pro_regular));
        // Leaves 20 pixels between the level icon and the message text.
        notificationText.setCompoundDrawablePadding(20);

        final Button snackBarButton = snackbarView.findViewById(R.id.snackbar_action);
        if (clickListener != null) {
            // A single space as the action text makes the action button appear, while the arrow
            // icon takes the place of a label.
            snackbar.setAction(" ", clickListener);
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its
            // intrinsic size first; the level icons below follow the same pattern. These drawables
            // are shared fields, so every snackbar from this manager reuses the same instances.
            arrowTopDrawable.setBounds(0, 0, arrowTopDrawable.getIntrinsicWidth(), arrowTopDrawable.getIntrinsicHeight());
            snackBarButton.setCompoundDrawables(null, null, arrowTopDrawable, null);
            // Makes the action button a square of buttonWidthHeight pixels, centred vertically;
            // LinearLayout params suit a button whose parent is a LinearLayout.
            final LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(buttonWidthHeight, buttonWidthHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            snackBarButton.setLayoutParams(params);
        }
        switch (level) {
            case ERROR: {
                notificationText.setTextColor(Color.WHITE);
                errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
                // Only errors allow up to five lines; warning and info keep the text view's
                // existing line limit.
                notificationText.setMaxLines(5 /* allow multi-line notifications */);
                notificationText.setCompoundDrawables(this.errorDrawable, null, null, null);
                snackbarView.setBackgroundColor(errorStateColor);
            }
            break;
            case WARNING: {
                notificationText.setTextColor(snackbarDarkTextColor);
                notificationDrawable.setBounds(0, 0, notificationDrawable.getIntrinsicWidth(), notificationDrawable.getIntrinsicHeight());
                notificationText.setCompoundDrawables(this.notificationDrawable, null, null, null);
                snackbarView.setBackgroundColor(warningStateColor);

            }
            break;
            case INFO: {
                notificationText.setTextColor(Color.BLACK);
                checkDrawable.setBounds(0, 0, checkDrawable.getIntrinsicWidth(), checkDrawable.getIntrinsicHeight());
                notificationText.setCompoundDrawables(this.checkDrawable, null, null, null);
                snackbarView.setBackgroundColor(infoStateColor);
            }
            break;

            default:
                break;
        }

        snackbar.show();
    }

    /**
     * Show a default snackBar with null view and action
     */
    public void showSnackbarState(Level level, String message) {
        showSnackbar(null, level, message, null);
    }

    /**
     * Show a default snackBar with null view and specific action
     * @param level Snackbar level
     */
    public void showSnackbarStateAction(Level level, String message, View.OnClickListener clickListener) {
        showSnackbar(null, level, message, clickListener);
    }

    //State Views injected with ButterKnife
    @BindColor(R.color.error_state)
    int errorStateColor;

    @BindColor(R.color.warning_state)
    int warningStateColor;

    @BindColor(R.color.info_state)
    int infoStateColor;

    @BindColor(R.color.notification_snackbar_color_dark)
    int snackbarDarkTextColor;

    @BindDimen(R.dimen.global_notification_height)
    int notificationHeight;

    @BindDimen(R.dimen.global_notifications_button_width_height)
    int buttonWidthHeight;

    @BindDrawable(R.drawable.ic_arrow_top)
    Drawable arrowTopDrawable;

    @BindDrawable(R.drawable.ic_notification)
    Drawable notificationDrawable;

    @BindDrawable(R.drawable.ic_check)
    Drawable checkDrawable;

    @BindDrawable(R.drawable.ic_notification_white)
    Drawable errorDrawable;
}
