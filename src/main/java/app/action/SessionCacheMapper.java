/*
 * Pass-through RxJava mapping step that calls handleResult on the held SplitMoneyTask as a side
 * effect and emits the same record object.
 */
package app.action;

import com.gartavio.zelle.model.PaymentRecord;

import io.reactivex.functions.Function;

// Hands each payment record to the task and emits it unchanged
public final class SessionCacheMapper implements Function {
    public final SplitMoneyTask target;

    public SessionCacheMapper(SplitMoneyTask splitMoneyTask) {
        this.target = splitMoneyTask;
    }

    @Override
    public final Object apply(Object o) {
        SplitMoneyTask splitMoneyTask = this.target;
        // A non-PaymentRecord item makes the cast throw and the stream fail.
        PaymentRecord record = (PaymentRecord) o;
        splitMoneyTask.handleResult(record);
        return record;
    }
}
