/*
 * Connects the activity's views after the layout is inflated and clears them again on unbind. The
 * recycler view and continue button are looked up as required views, so a missing id fails at bind
 * time, and the button gets a debouncing listener that calls join. unbind may run only once: a
 * second call throws, and it nulls the fields and removes the listener before the base binding
 * clears its own views.
 */
package com.gartavio.zelle.ui.choose_account;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class ChooseAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
  private ChooseAccountActivity target;

  private View continueButtonView;

  public ChooseAccountActivity_ViewBinding(final ChooseAccountActivity target, View source) {
    super(target, source);

    this.target = target;

    target.chooseAccountsRecyclerView = Utils.findRequiredViewAsType(source, R.id.accounts_recycler_view, "field 'chooseAccountsRecyclerView'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.cta_continue, "field 'continueButton' and method 'join'");
    target.continueButton = Utils.castView(view, R.id.cta_continue, "field 'continueButton'", Button.class);
    // Kept so unbind can remove the click listener from the same view.
    continueButtonView = view;
    // The debouncing listener drops repeated taps that arrive close together, so one double tap
    // does not call join twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.join();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chooseAccountsRecyclerView = null;
    target.continueButton = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;

    super.unbind();
  }
}
