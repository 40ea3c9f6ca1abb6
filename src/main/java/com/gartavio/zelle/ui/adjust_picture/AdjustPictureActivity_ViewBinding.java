/*
 * Wires AdjustPictureActivity's annotated fields and click handlers to its layout, and undoes that
 * in unbind. The constructor looks up each view by ID, keeps the two clickable views so unbind can
 * detach their listeners, and resolves the two colors from the layout's context.
 */
package com.gartavio.zelle.ui.adjust_picture;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.gartavio.zelle.common.widget.CircleOverlayView;

public class AdjustPictureActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private AdjustPictureActivity target;

  private View cancelView;

  private View saveView;

  public AdjustPictureActivity_ViewBinding(final AdjustPictureActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Required lookups throw if the ID is missing or the view has another type; the quoted text
    // names the field in that error.
    target.cropView = Utils.findRequiredViewAsType(source, R.id.adjust_picture_crop, "field 'cropView'", CircleOverlayView.class);
    view = Utils.findRequiredView(source, R.id.adjust_picture_cancel, "field 'cancelCta' and method 'cancel'");
    target.cancelCta = Utils.castView(view, R.id.adjust_picture_cancel, "field 'cancelCta'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap calls cancel or save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_picture_continue, "field 'saveCta' and method 'save'");
    target.saveCta = Utils.castView(view, R.id.adjust_picture_continue, "field 'saveCta'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    Context context = source.getContext();
    target.colorCancel = ContextCompat.getColor(context, R.color.color_cancel_cta);
    target.colorSave = ContextCompat.getColor(context, R.color.color_cta_enabled);
  }

  @Override
  public void unbind() {
    AdjustPictureActivity target = this.target;
    // unbind may run only once; a second call throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropView = null;
    target.cancelCta = null;
    target.saveCta = null;

    // Clearing the listeners drops the references from the views back to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
