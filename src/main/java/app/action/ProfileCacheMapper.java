package app.action;

import com.gartavio.zelle.model.PaymentRecord;

import g.a.u.f_2;

// Hands each payment record to the action and emits it unchanged
public final class ProfileCacheMapper implements f_2 {
    public final SendMoneyAction target;

    public ProfileCacheMapper(SendMoneyAction sendMoneyAction) {
        this.target = sendMoneyAction;
    }

    @Override
    public final Object apply(Object o) {
        SendMoneyAction sendMoneyAction = this.target;
        PaymentRecord record = (PaymentRecord) o;
        sendMoneyAction.onPaymentResult(record);
        return record;
    }
}
