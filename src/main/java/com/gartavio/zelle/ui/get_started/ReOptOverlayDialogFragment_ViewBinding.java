/*
 * Binds ReOptOverlayDialogFragment's message, title and accept button from the inflated overlay
 * layout. It routes debounced clicks on the accept and close views to onAcceptanceClicked and
 * onCloseClicked. The close view is only wired to its handler and is not stored on the fragment.
 * unbind nulls the three view fields, detaches both listeners using the views kept here, and
 * throws IllegalStateException on a second call.
 */
package com.gartavio.zelle.ui.get_started;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class ReOptOverlayDialogFragment_ViewBinding implements Unbinder {
  private ReOptOverlayDialogFragment target;

  /**
   * Kept so the listener can be removed after the fragment's button field is nulled.
   */
  private View acceptanceCtaView;

  /**
   * The fragment has no field for the close view, so this reference is the only way unbind can
   * reach it.
   */
  private View closeView;

  public ReOptOverlayDialogFragment_ViewBinding(final ReOptOverlayDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.overlayMessageView = Utils.findRequiredViewAsType(source, R.id.overlay_message, "field 'overlayMessageView'", TextView.class);
    target.overlayTitleView = Utils.findRequiredViewAsType(source, R.id.overlay_message_title, "field 'overlayTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.overlay_acceptance_cta, "field 'overlayAcceptanceCta' and method 'onAcceptanceClicked'");
    target.overlayAcceptanceCta = Utils.castView(view, R.id.overlay_acceptance_cta, "field 'overlayAcceptanceCta'", Button.class);
    acceptanceCtaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAcceptanceClicked(clickedView);
      }
    });
    // The close view's type is never checked because it is only used as a click source.
    view = Utils.findRequiredView(source, R.id.overlay_close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReOptOverlayDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.overlayMessageView = null;
    target.overlayTitleView = null;
    target.overlayAcceptanceCta = null;

    // The click handlers may already have cleared these listeners, in which case this just sets
    // them to null again.
    acceptanceCtaView.setOnClickListener(null);
    acceptanceCtaView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
