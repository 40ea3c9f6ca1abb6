/*
 * Turns one TransactionGroup into LiveData values for a payment detail screen: title, amount,
 * currency, recipient text, event history, a short transaction code and the action details. init
 * must run first. It stores the group and its first transaction, which every loader reads, then
 * fills each value once. The recipient goes to one of two streams: plain text when the first
 * transaction has no reference number, otherwise a clickable span that toggles between a name
 * abbreviated from the reference number and the recipient's display value.
 */
package com.gartavio.zelle.ui.activity2;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.gartavio.zelle.model.transaction.TransactionAction;
import com.gartavio.zelle.model.transaction.TransactionEvent;
import com.gartavio.zelle.model.transaction.Transaction;
import com.gartavio.zelle.model.transaction.TransactionGroup;
import com.gartavio.zelle.util.ZelleTextUtils;

import java.util.List;

public class PaymentDetailViewModel extends ViewModel {

    private MutableLiveData<String> titleLive  = new MutableLiveData<>();
    private MutableLiveData<String> amountLive = new MutableLiveData<>();
    private MutableLiveData<String> currencyLive = new MutableLiveData<>();
    private MutableLiveData<String> recipientLive = new MutableLiveData<>();
    private MutableLiveData<SpannableStringBuilder> recipientSpanLive = new MutableLiveData<>();
    private MutableLiveData<List<TransactionEvent>> historyLive = new MutableLiveData<>();
    private MutableLiveData<String>            codeLive        = new MutableLiveData<>();
    private MutableLiveData<TransactionAction> detailsLive     = new MutableLiveData<>();


    /**
     * Set by init; every load method dereferences both, so none may run before it.
     */
    private TransactionGroup  transaction;
    private Transaction paymentItem;
    /**
     * Starts false, so the span first shows the abbreviated name.
     */
    private boolean             showRawName;
    private String              rawName;
    private String              recipientName;

    private void loadHistory() {
        historyLive.setValue(paymentItem.getEvents());
    }

    private void loadAmount() {
        // The amount comes from the group, while the recipient and events come from its first
        // transaction.
        amountLive.setValue(ZelleTextUtils.formatAmount(transaction.getAmount()));
        currencyLive.setValue("$");
        // Only this branch feeds recipientSpanLive and the other feeds recipientLive, so an
        // observer of just one stream gets nothing in the other case.
        if (!TextUtils.isEmpty(paymentItem.getReferenceNumber())) {
            rawName = paymentItem.getRecipient().getDisplayValue();
            recipientName = ZelleTextUtils.abbreviateName(paymentItem.getReferenceNumber());
            bindRecipientSpan();
        } else {
            recipientLive.setValue(String.format("Paid to %s", paymentItem.getRecipient().getDisplayValue()));
        }
    }

    private void loadDetails() {
        detailsLive.setValue(paymentItem.getAction());
    }

    private void loadTitle() {
        titleLive.setValue("Payment");
    }


    /**
     * Rebuilds the whole text on each toggle and posts a new builder, so the observer must reapply
     * it to show the switch.
     */
    private void bindRecipientSpan() {

        String string;
        String linkedText;
        if (showRawName) {
            string = String.format("Paid to %s", rawName);
            linkedText = rawName;
        } else {
            string = String.format("Paid to %s", recipientName);
            linkedText = recipientName;
        }

        SpannableStringBuilder sb = new SpannableStringBuilder(string);
        // The link covers the first match of the name. With a name of Al, the text is Paid to Al
        // and the span runs from 8 to 10.
        int startIndexOfLink = string.indexOf(linkedText);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Flipping the flag and rebinding replaces this span with one covering the other
                // name.
                showRawName = !showRawName;
                bindRecipientSpan();
            }
            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setUnderlineText(false); // set to false to remove underline
                ds.setColor(Color.parseColor("#731ccf"));
            }
        }, startIndexOfLink, startIndexOfLink + linkedText.length(), 0);


        recipientSpanLive.setValue(sb);
    }

    private void loadTransactionCode() {
        // Keeps the last five characters in upper case; for example, an ID ending in ab12c gives
        // AB12C. An ID shorter than five characters makes substring throw.
        codeLive.setValue(paymentItem.getTransactionId().substring(paymentItem.getTransactionId().length() - 5).toUpperCase());
    }

    public LiveData<List<TransactionEvent>> getHistory() {
        return historyLive;
    }

    public LiveData<String> getAmount() {
        return amountLive;
    }


    public LiveData<String> getCurrency() {
        return currencyLive;
    }


    public LiveData<String> getRecipient() {
        return recipientLive;
    }

    public LiveData<SpannableStringBuilder> getRecipientSpan() {
        return recipientSpanLive;
    }



    public LiveData<TransactionAction> getDetails() {
        return detailsLive;
    }
    public LiveData<String> getTitle() {
        return titleLive;
    }
    public LiveData<String> getTransactionCode() {
        return codeLive;
    }




    public void init(Context context, TransactionGroup list) {
        this.transaction = list;

        // Only the first transaction is shown; an empty list makes get(0) throw.
        this.paymentItem = list.getTransactions().get(0);
        loadTitle();
        loadAmount();
        loadHistory();
        loadTransactionCode();
        loadDetails();

    }
}
