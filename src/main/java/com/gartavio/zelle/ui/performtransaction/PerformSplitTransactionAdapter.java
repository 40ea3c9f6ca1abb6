/*
 * Lists the split contacts of a payment, with each row showing the contact name and the amount
 * after the currency prefix string. The constructor copies the given list and leaves out entries
 * whose contact name is "ME". That filtered copy alone drives the item count and binding, so
 * changes to the caller's list are not reflected.
 */
package com.gartavio.zelle.ui.performtransaction;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.ui.split.SplitContact;
import com.gartavio.zelle.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PerformSplitTransactionAdapter extends RecyclerView.Adapter<PerformSplitTransactionAdapter.ViewHolder>
{
	List<SplitContact> items =  new ArrayList<>();
	String currencyPrefix ="";
	public PerformSplitTransactionAdapter(List<SplitContact> items) {
		this.items = new ArrayList<>();
		for (SplitContact item : items) {
			// The match is exact and case-sensitive; for example, contacts A, ME and B give two
			// rows, while "Me" would be kept.
			if (!item.getContact().getName().equals("ME")) {
				this.items.add(item);
			}
		}
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position)
	{
		SplitContact item = items.get(position);
		holder.getContactName().setText(StringUtil.truncate(item.getContact().getName()));
		// currencyPrefix is loaded in onCreateViewHolder, which runs before this holder can be
		// bound, so the text reads as the prefix followed by the amount's string form.
		StringBuilder amount = new StringBuilder(currencyPrefix).append(item.getAmount());
		holder.getPaymentAmount().setText(amount);
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_confirm_split_list_item, parent, false);
		currencyPrefix = parent.getContext().getResources().getString(R.string.currency_prefix);
		return new ViewHolder(v);
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		@BindView(R.id.confirm_contact_name)
		TextView contactName;
		@BindView(R.id.confirm_payment_amount)
		TextView paymentAmount;

		public ViewHolder(@NonNull View itemView)
		{
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public TextView getContactName()
		{
			return contactName;
		}

		public TextView getPaymentAmount()
		{
			return paymentAmount;
		}
	}
}
