/*
 * Sets the dialog's title field from the view tree as an optional view, so it may be null, and its
 * padding field from the dimension resource converted to whole pixels. unbind clears only the
 * title view, since the padding is a plain int, and a second unbind throws.
 */
package com.gartavio.zelle.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class ProfilePhotoDialogFragment_ViewBinding implements Unbinder {
  private ProfilePhotoDialogFragment target;

  public ProfilePhotoDialogFragment_ViewBinding(ProfilePhotoDialogFragment target, View source) {
    this.target = target;

    target.titleText = Utils.findOptionalViewAsType(source, R.id.my_info_change_password_header, "field 'titleText'", TextView.class);
    target.titlePadding = source.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_title_padding_top);
  }

  @Override
  public void unbind() {
    ProfilePhotoDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
  }
}
