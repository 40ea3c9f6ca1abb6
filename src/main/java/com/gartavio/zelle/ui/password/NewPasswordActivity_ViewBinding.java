/*
 * Connects NewPasswordActivity to its layout. It finds the input layout, password field,
 * show-password checkbox and Save button by id and stores them in the activity's fields. It
 * attaches a text watcher that calls onNewPasswordTextChanged after each edit, a checked-change
 * listener that forwards to onShowPasswordCheckboxClicked, and a debounced click on Save. It also
 * loads the "password updated" string. unbind detaches each listener, removing the watcher by its
 * exact instance, and may run only once.
 */
package com.gartavio.zelle.ui.password;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;
import com.google.android.material.textfield.TextInputLayout;

public class NewPasswordActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  /**
   * Set to null by unbind; a second unbind call finds it null and throws.
   */
  private NewPasswordActivity target;

  private View newPasswordView;

  /**
   * The instance is kept because a TextView can hold several watchers, and only this one should be
   * removed on unbind.
   */
  private TextWatcher newPasswordWatcher;

  private View showPasswordView;

  private View saveView;

  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.newPasswordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.new_password_text_input_layout, "field 'newPasswordTextInputLayout'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.new_password, "field 'textNewPassword' and method 'onNewPasswordTextChanged'");
    target.textNewPassword = Utils.castView(view, R.id.new_password, "field 'textNewPassword'", EditText.class);
    newPasswordView = view;
    // Only afterTextChanged forwards to the activity, so the check sees the completed text of each
    // edit.
    newPasswordWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onNewPasswordTextChanged();
      }
    };
    ((TextView) view).addTextChangedListener(newPasswordWatcher);
    view = Utils.findRequiredView(source, R.id.show_password, "field 'showPasswordSwitch' and method 'onShowPasswordCheckboxClicked'");
    target.showPasswordSwitch = Utils.castView(view, R.id.show_password, "field 'showPasswordSwitch'", AppCompatCheckBox.class);
    // The checkbox listener is a plain listener, not debounced, so every toggle reaches the
    // activity.
    showPasswordView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onShowPasswordCheckboxClicked(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.cta_save, "field 'ctaSave' and method 'onSaveClicked'");
    target.ctaSave = Utils.castView(view, R.id.cta_save, "field 'ctaSave'", Button.class);
    saveView = view;
    // Debounced, so rapid repeated taps on Save result in one submitNewPassword call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // Read from the resources of the root view's context when the binding is created.
    target.messagePasswordUpdated = res.getString(R.string.my_info_password_updated);
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newPasswordTextInputLayout = null;
    target.textNewPassword = null;
    target.showPasswordSwitch = null;
    target.ctaSave = null;

    ((TextView) newPasswordView).removeTextChangedListener(newPasswordWatcher);
    // The watcher is removed from the view before its reference is dropped; otherwise the field
    // would keep calling into the activity after unbind.
    newPasswordWatcher = null;
    newPasswordView = null;
    ((CompoundButton) showPasswordView).setOnCheckedChangeListener(null);
    showPasswordView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // The base binding is unbound after this class has released its own views and listeners.
    super.unbind();
  }
}
