/*
 * Pass-through RxJava mapping step that calls onPaymentResult on the held SendMoneyAction as a
 * side effect and emits the same record object.
 */
package app.action;

import com.gartavio.zelle.model.PaymentRecord;

import io.reactivex.functions.Function;

// Hands each payment record to the action and emits it unchanged
public final class ProfileCacheMapper implements Function {
    public final SendMoneyAction target;

    public ProfileCacheMapper(SendMoneyAction sendMoneyAction) {
        this.target = sendMoneyAction;
    }

    @Override
    public final Object apply(Object o) {
        SendMoneyAction sendMoneyAction = this.target;
        // A non-PaymentRecord item makes the cast throw and the stream fail.
        PaymentRecord record = (PaymentRecord) o;
        sendMoneyAction.onPaymentResult(record);
        return record;
    }
}
