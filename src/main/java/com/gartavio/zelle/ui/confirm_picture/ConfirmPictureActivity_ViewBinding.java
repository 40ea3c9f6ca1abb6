/*
 * Connects ConfirmPictureActivity to its layout. The constructor finds the all-done button and the
 * profile image, casts them into the activity's fields, reads the image size in pixels and routes
 * clicks on the button to save(). unbind reverses this and throws if it is called a second time.
 */
package com.gartavio.zelle.ui.confirm_picture;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class ConfirmPictureActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private ConfirmPictureActivity target;

  private View saveView;

  public ConfirmPictureActivity_ViewBinding(final ConfirmPictureActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cta_all_done, "field 'allDone' and method 'save'");
    target.allDone = Utils.castView(view, R.id.cta_all_done, "field 'allDone'", Button.class);
    saveView = view;
    // DebouncingOnClickListener drops a click that arrives right after a previous one, so a double
    // tap calls save() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    target.profilePicView = Utils.findRequiredViewAsType(source, R.id.profile_pic, "field 'profilePicView'", ImageView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.imageSize = res.getDimensionPixelSize(R.dimen.enroll_confirmation_image_size);
  }

  @Override
  public void unbind() {
    ConfirmPictureActivity target = this.target;
    // Clearing target first makes a repeated unbind fail fast instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allDone = null;
    target.profilePicView = null;

    saveView.setOnClickListener(null);
    saveView = null;

    super.unbind();
  }
}
