/*
 * Connects CompleteAccountActivity to its layout. The constructor finds each required view by id
 * with a type check and stores it in the activity's fields. It also attaches a debouncing click
 * listener to Join that calls join, and resolves the four error strings from the source view's
 * resources. unbind reverses this by nulling the fields and removing the listener.
 */
package com.gartavio.zelle.ui.complete_account;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class CompleteAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Cleared in unbind; a null value means the bindings have already been released.
   */
  private CompleteAccountActivity activityTarget;

  private View joinButtonView;

  public CompleteAccountActivity_ViewBinding(CompleteAccountActivity target, View source) {
    super(target, source);

    activityTarget = target;

    target.firstNameField = Utils.findRequiredViewAsType(source, R.id.complete_account_first_name, "field 'firstNameField'", EditText.class);
    target.lastNameField = Utils.findRequiredViewAsType(source, R.id.complete_account_last_name, "field 'lastNameField'", EditText.class);
    target.emailWrapperField = Utils.findRequiredViewAsType(source, R.id.complete_account_email_wrapper, "field 'emailWrapperField'", TextInputLayout.class);
    target.emailField = Utils.findRequiredViewAsType(source, R.id.complete_account_email, "field 'emailField'", EditText.class);
    target.passwordWrapperField = Utils.findRequiredViewAsType(source, R.id.complete_account_password_wrapper, "field 'passwordWrapperField'", TextInputLayout.class);
    target.passwordField = Utils.findRequiredViewAsType(source, R.id.complete_account_pwd, "field 'passwordField'", EditText.class);
    // The join view is looked up once, cast to Button for the field, and kept as a View so unbind
    // can detach its listener.
    View view = Utils.findRequiredView(source, R.id.complete_account_join, "field 'joinButton' and method 'join'");
    target.joinButton = Utils.castView(view, R.id.complete_account_join, "field 'joinButton'", Button.class);
    joinButtonView = view;
    // Drops rapid repeated clicks before they reach join, which applies its own guard as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.join();
      }
    });

    Resources res = source.getContext().getResources();
    target.firstNameError = res.getString(R.string.complete_account_first_name_error);
    target.lastNameError = res.getString(R.string.complete_account_last_name_error);
    target.emailError = res.getString(R.string.complete_account_email_error);
    target.passwordError = res.getString(R.string.complete_account_password_error);
  }

  @Override
  public void unbind() {
    CompleteAccountActivity target = activityTarget;
    // A second call throws here, before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activityTarget = null;

    target.firstNameField = null;
    target.lastNameField = null;
    target.emailWrapperField = null;
    target.emailField = null;
    target.passwordWrapperField = null;
    target.passwordField = null;
    target.joinButton = null;

    joinButtonView.setOnClickListener(null);
    joinButtonView = null;

    super.unbind();
  }
}
