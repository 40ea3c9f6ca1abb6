/*
 * Shows a dialog where the user picks a payment profile. It lists the view model's accounts, and
 * each account can expand into a nested list of that account's profiles. Only one account is
 * expanded at a time. Tapping a profile's token stores that profile in the shared
 * PaymentProfileViewModel, calls the SelectionListener, and closes the dialog 200 ms later. The
 * bank name follows the view model's display name, but the account list is read only once, when
 * onCreateDialog runs.
 */
package com.gartavio.zelle.ui.choose_account;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.dialog.BaseDialogFragment;
import com.gartavio.zelle.model.account.DdaAccount;
import com.gartavio.zelle.model.account.DdaPaymentProfile;
import com.gartavio.zelle.util.AppLogger;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.List;

public class ChoosePaymentProfileOverlayDialogFragment extends BaseDialogFragment {
	/**
	 * Every instance shares one tag: the package name with "name" appended and no separator,
	 * giving "com.gartavio.zelle.ui.choose_accountname".
	 */
	public static final String FRAGMENT_TAG = ChoosePaymentProfileOverlayDialogFragment.class.getPackage().getName() + "name";
	private Unbinder unbinder;

	private SelectionListener listener;
	private PaymentProfileViewModel viewModel;

	/**
	 * Set from the wizard flag in show and read only in the dialog's onBackPressed.
	 */
	private boolean finishOnBack;

	@BindView(R.id.recycler_items)
	RecyclerView recyclerView;
	@BindView(R.id.bank_name)
	TextView bankNameTextView;
	@BindView(R.id.overlay_message_title)
	TextView titleTextView;
	@BindView(R.id.overlay_message)
	TextView messageTextView;

	public interface SelectionListener {
		void onSelected();
	}

	/**
	 * The cast throws ClassCastException unless the activity is an AppCompatActivity. finishOnBack
	 * is read only when back is pressed, so setting it after show still takes effect.
	 */
	public static ChoosePaymentProfileOverlayDialogFragment show(Activity activity, boolean wizard, SelectionListener listener) {
		ChoosePaymentProfileOverlayDialogFragment dialogFragment = new ChoosePaymentProfileOverlayDialogFragment();
		dialogFragment.setListener(listener);
		dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), FRAGMENT_TAG);
		dialogFragment.setFinishOnBack(wizard);
		dialogFragment.setCancelable(true);

		return dialogFragment;
	}

	private void setBankName(String bankName) {
		bankNameTextView.setText(bankName);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The view model comes from the activity's provider, so any other code that asks the same
		// activity for it sees the profile set here.
		viewModel = ViewModelProviders.of(requireActivity()).get(PaymentProfileViewModel.class);

		// The view is inflated with no parent because the Dialog receives it through
		// setContentView below.
		View view = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_choose_payment_profile, null, true);
		unbinder = ButterKnife.bind(this, view);
		viewModel.getDisplayName().observe(this, s -> setBankName(s));

		// setTextAppearance(int) exists only from API 23, so older devices need the variant that
		// takes a Context.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			titleTextView.setTextAppearance(R.style.choose_send_account_title);
			messageTextView.setTextAppearance(R.style.choose_send_account_message);
		} else {
			titleTextView.setTextAppearance(requireActivity(), R.style.choose_send_account_title);
			messageTextView.setTextAppearance(requireActivity(), R.style.choose_send_account_message);
		}

		// The accounts are read once through getValue, so later changes to that data do not reach
		// this adapter.
		PaymentProfileAccountRecyclerViewAdapter paymentProfileAccountRecyclerViewAdapter = new PaymentProfileAccountRecyclerViewAdapter(viewModel.getAccounts().getValue());

		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(paymentProfileAccountRecyclerViewAdapter);

		Dialog dialog = new Dialog(requireActivity()) {
			@Override
			public void onBackPressed() {
				super.onBackPressed();
				// Leaving the dialog with back also closes the hosting activity when requested
				if (ChoosePaymentProfileOverlayDialogFragment.this.isCancelable() && finishOnBack) {
					ChoosePaymentProfileOverlayDialogFragment.this.requireActivity().finish();
				}
			}
		};
		dialog.setContentView(view);
		return dialog;
	}

	public void setFinishOnBack(boolean wizard) {
		this.finishOnBack = wizard;
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// unbinder stays null if onCreateDialog never ran.
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	/**
	 * Lists the accounts as rows. selectedPosition holds the one expanded row, or -1 when every
	 * row is collapsed.
	 */
	public class PaymentProfileAccountRecyclerViewAdapter extends RecyclerView.Adapter<PaymentProfileAccountRecyclerViewAdapter.RecyclerViewHolder> {
		private List<DdaAccount> accounts;
		private int selectedPosition = -1;

		public class RecyclerViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.account_radio_button)
			RadioButton mAccountRadioButton;

			@BindView(R.id.account_name)
			TextView mAccountNameTextView;

			@BindView(R.id.expand_image)
			ImageButton mExpandImageButton;

			@BindView(R.id.payment_profile_email_recycler_view)
			RecyclerView paymentProfileEmailRecyclerView;

			@BindDrawable(R.drawable.ic_arrow_down)
			Drawable expandDownArrow;

			@BindDrawable(R.drawable.ic_arrow_top)
			Drawable expandUpArrow;

			/**
			 * For example, with row 2 expanded, a tap on row 0 sets selectedPosition to 0.
			 * notifyDataSetChanged redraws every row, so row 2 also collapses.
			 */
			@OnClick
			public void onItemClicked(View view) {
				// Tapping the expanded account collapses it again
				if (selectedPosition == getAdapterPosition())
					selectedPosition = -1;
				else
					selectedPosition = getAdapterPosition();
				notifyDataSetChanged();
			}

			public RecyclerViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}
		}

		public PaymentProfileAccountRecyclerViewAdapter(List<DdaAccount> accounts) {
			this.accounts = accounts;
		}

		/**
		 * A holder's profile adapter is created on its first bind and again whenever the holder
		 * is bound to a different account. Later binds to the same account keep that adapter.
		 */
		public void setupEmailRecycler(RecyclerViewHolder holder, int position) {
			// Accounts are compared by identity. A holder recycled onto another account gets a new
			// adapter and layout manager, while rebinding the same account keeps its tick
			// selection.
			if (holder.paymentProfileEmailRecyclerView.getAdapter() == null
					|| ((PaymentProfileEmailRecyclerAdapter) holder.paymentProfileEmailRecyclerView.getAdapter()).account != accounts.get(position)) {
				DdaAccount account = accounts.get(position);
				PaymentProfileEmailRecyclerAdapter paymentProfileEmailRecyclerAdapter = new PaymentProfileEmailRecyclerAdapter(account);
				holder.paymentProfileEmailRecyclerView.setAdapter(paymentProfileEmailRecyclerAdapter);


				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
				holder.paymentProfileEmailRecyclerView.setLayoutManager(linearLayoutManager);
			}
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			// The expansion state sets the radio check, the visibility of the nested list and the
			// arrow, so a row's radio button is checked exactly when the row is expanded. The
			// nested list is set up even while it is hidden.
			DdaAccount account = accounts.get(position);

			boolean isExpanded = (position == selectedPosition);
			holder.mAccountRadioButton.setChecked(isExpanded);
			holder.mAccountNameTextView.setText(account.getName());
			holder.paymentProfileEmailRecyclerView.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
			holder.mExpandImageButton.setImageDrawable(isExpanded ? holder.expandUpArrow : holder.expandDownArrow);

			setupEmailRecycler(holder, position);
		}

		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_profile_account_recycler_item, parent, false));
		}

		@Override
		public int getItemCount() {
			return accounts.size();
		}

	}

	/**
	 * Lists one account's payment profiles. selectedPosition marks the row that shows the tick,
	 * and it survives rebinding for as long as setupEmailRecycler keeps this adapter.
	 */
	public class PaymentProfileEmailRecyclerAdapter extends RecyclerView.Adapter<PaymentProfileEmailRecyclerAdapter.PaymentProfileEmailViewHolder> {
		private DdaAccount account;
		private int selectedPosition = -1;

		public PaymentProfileEmailRecyclerAdapter(DdaAccount account) {
			this.account = account;
			// The tick starts at the index that ZelleTextUtils.findIndex returns for this
			// account's profiles under the getDefaultPaymentProfile test.
			selectedPosition = ZelleTextUtils.findIndex(account.getPaymentProfiles(), DdaPaymentProfile::getDefaultPaymentProfile);
		}

		/**
		 * Moves the tick to the tapped row by redrawing all rows, then commits the choice through
		 * selectProfile.
		 */
		private void onTokenClicked(DdaPaymentProfile paymentProfile, PaymentProfileEmailViewHolder holder, View view) {
			AppLogger.info("User select payment profile " + paymentProfile.getToken());
			selectedPosition = holder.getAdapterPosition();
			notifyDataSetChanged();
			selectProfile(paymentProfile);
		}

		/**
		 * The profile is stored in the shared view model before the listener runs, so a listener
		 * that reads the view model already finds it. Dismissing after a 200 ms delay lets the
		 * moved tick be drawn first.
		 */
		public void selectProfile(DdaPaymentProfile paymentProfile) {
			viewModel.setProfile(paymentProfile);
			listener.onSelected();
			// Dismiss the dialog after a short delay
			Handler handler = new Handler();
			handler.postDelayed(ChoosePaymentProfileOverlayDialogFragment.this::dismiss, 200);
		}

		@Override
		public PaymentProfileEmailViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return new PaymentProfileEmailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.payment_profile_email_recycler_item, viewGroup, false));
		}

		public class PaymentProfileEmailViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.selector_image)
			ImageView selectPaymentTickImageView;

			@BindView(R.id.token)
			TextView tokenTextView;

			@BindView(R.id.profile_delete)
			TextView paymentProfileDeleteTextView;

			public PaymentProfileEmailViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			/**
			 * The delete text is always hidden in this list. The tick uses INVISIBLE rather than
			 * GONE, so unticked rows keep its space.
			 */
			public void bind(DdaPaymentProfile paymentProfile, int position) {
				paymentProfileDeleteTextView.setVisibility(View.GONE);
				selectPaymentTickImageView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

				tokenTextView.setText(paymentProfile.getToken().getDisplayValue());
			}
		}

		@Override
		public void onBindViewHolder(PaymentProfileEmailViewHolder paymentProfileEmailViewHolder, int position) {
			DdaPaymentProfile paymentProfile = account.getPaymentProfiles().get(position);
			paymentProfileEmailViewHolder.bind(paymentProfile, position);
			// The listener is replaced on every bind, so a recycled holder always reports the
			// profile it currently shows.
			paymentProfileEmailViewHolder.tokenTextView.setOnClickListener(view -> onTokenClicked(paymentProfile, paymentProfileEmailViewHolder, view));
		}

		@Override
		public int getItemCount() {
			return account.getPaymentProfiles().size();
		}

	}
}
