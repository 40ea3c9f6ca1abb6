/*
 * Connects an OverlayDialogFragment's annotated fields and click handlers to a view tree and
 * undoes that in unbind; ButterKnife.bind finds this class by its name. The constructor looks up
 * the message, call, title, icon and background as optional views, which can leave those fields
 * null. It looks up the two buttons as required views, which throw if the layout lacks them. Each
 * button gets a listener that forwards to the fragment's handler. unbind may run once: it nulls
 * every bound field and removes both click listeners, and a second call throws
 * IllegalStateException.
 */
package com.gartavio.zelle.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class OverlayDialogFragment_ViewBinding implements Unbinder {
  private OverlayDialogFragment target;

  /**
   * The button views are kept so unbind can remove their listeners after the fragment's fields are
   * nulled.
   */
  private View acceptanceView;
  private View rescindView;

  public OverlayDialogFragment_ViewBinding(final OverlayDialogFragment target, View source) {
    this.target = target;

    target.overlayMessageView = Utils.findOptionalViewAsType(source, R.id.overlay_message, "field 'overlayMessageView'", TextView.class);
    target.overlayMessageViewCall = Utils.findOptionalViewAsType(source, R.id.overlay_message_call, "field 'overlayMessageViewCall'", TextView.class);
    target.overlayTitleView = Utils.findOptionalViewAsType(source, R.id.overlay_message_title, "field 'overlayTitleView'", TextView.class);
    target.overlayMessageIcon = Utils.findOptionalViewAsType(source, R.id.overlay_message_icon, "field 'overlayMessageIcon'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.overlay_acceptance_cta, "field 'overlayAcceptanceCta' and method 'onAcceptanceClicked'");
    target.overlayAcceptanceCta = Utils.castView(view, R.id.overlay_acceptance_cta, "field 'overlayAcceptanceCta'", Button.class);
    acceptanceView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the current one has been
    // handled, using one shared flag, so tapping both buttons together reaches only one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onAcceptanceClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.overlay_rescind_cta, "field 'overlayRescindCta' and method 'onRescindClicked'");
    target.overlayRescindCta = Utils.castView(view, R.id.overlay_rescind_cta, "field 'overlayRescindCta'", Button.class);
    rescindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onRescindClicked(v);
      }
    });
    target.overlayBackground = Utils.findOptionalViewAsType(source, R.id.overlay_message_background, "field 'overlayBackground'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OverlayDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any further unbind fail at the check above.
    this.target = null;

    target.overlayMessageView = null;
    target.overlayMessageViewCall = null;
    target.overlayTitleView = null;
    target.overlayMessageIcon = null;
    target.overlayAcceptanceCta = null;
    target.overlayRescindCta = null;
    target.overlayBackground = null;

    acceptanceView.setOnClickListener(null);
    acceptanceView = null;
    rescindView.setOnClickListener(null);
    rescindView = null;
  }
}
