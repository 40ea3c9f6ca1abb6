/*
 * Connects MyInfoPasswordActivity to its layout. The constructor first lets the base binding run,
 * then finds the wrapper, both password fields and both buttons by id and stores them in the
 * activity's fields. It routes Save and Cancel clicks to onSaveClicked and cancel, and loads the
 * two bound strings from resources. unbind reverses all of this and may be called only once.
 */
package com.gartavio.zelle.ui.password;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class MyInfoPasswordActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Used as the "still bound" marker: unbind sets it to null, and a second unbind call then
   * throws.
   */
  private MyInfoPasswordActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's own button fields have
   * been cleared.
   */
  private View saveView;

  private View cancelView;

  public MyInfoPasswordActivity_ViewBinding(final MyInfoPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.passwordWrapperField = Utils.findRequiredViewAsType(source, R.id.my_info_password_new_field_wrapper, "field 'passwordWrapperField'", TextInputLayout.class);
    target.newPasswordField = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordField'", EditText.class);
    target.currentPasswordField = Utils.findRequiredViewAsType(source, R.id.my_info_password_current_field, "field 'currentPasswordField'", EditText.class);
    // One lookup serves both the saveCta field and the click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.cta_save, "field 'saveCta' and method 'onSaveClicked'");
    target.saveCta = Utils.castView(view, R.id.cta_save, "field 'saveCta'", Button.class);
    saveView = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession, so
    // one tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cta_cancel, "field 'cancelCta' and method 'cancel'");
    target.cancelCta = Utils.castView(view, R.id.cta_cancel, "field 'cancelCta'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are read from the resources of the root view's context at bind time.
    target.messagePasswordUpdated = res.getString(R.string.my_info_password_updated);
    target.newPasswordError = res.getString(R.string.my_info_password_error);
  }

  @Override
  public void unbind() {
    MyInfoPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordWrapperField = null;
    target.newPasswordField = null;
    target.currentPasswordField = null;
    target.saveCta = null;
    target.cancelCta = null;

    saveView.setOnClickListener(null);
    saveView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    // The base binding is unbound last, after this class has released its own views.
    super.unbind();
  }
}
