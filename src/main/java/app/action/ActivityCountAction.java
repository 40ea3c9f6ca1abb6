/*
 * Fetches activity counts for the status and type given through the chained setters, then folds
 * the returned per-status entries into one Tally. createObservable reads both fields when it is
 * called, so the setters have to run first; a field never set is passed to the repository as null.
 */
package app.action;

import com.gartavio.zelle.client.model.ActivityCountResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.Tally;
import com.gartavio.zelle.service.repository.PaymentRepository;

import java.util.concurrent.Executor;

public class ActivityCountAction extends BaseTask<Tally> {


    private String status;
    private String type;
    private final PaymentRepository repository;

    public ActivityCountAction(PaymentRepository repository, Executor executor,
                               SchedulerProvider scheduler) {
        super(executor, scheduler);
        this.repository = repository;
    }

    @Override
    protected io.reactivex.Single<Tally> createObservable() {
        return repository.fetchActivityCountAsync(status, type).map(response -> {
            Tally tally = new Tally();
            for (ActivityCountResponse activityCount : response.getActivityCounts()) {
                String status = activityCount.getStatus();
                // Only these three status strings feed the Tally; any other status is skipped, and
                // a null status would make the string switch throw NullPointerException. For
                // example, entries active=3, PENDING2UNKNOWN=2 and COMPLETED=5 lead to
                // addFirst(3), addFirst(2) and addSecond(5).
                switch (status) {
                    case "active":
                    case "PENDING2UNKNOWN":
                        tally.addFirst(activityCount.getCount());
                        break;
                    case "COMPLETED":
                        tally.addSecond(activityCount.getCount());
                        break;
                }
            }
            return tally;
        });
    }

    public ActivityCountAction setStatus(String status) {
        this.status = status;
        return this;
    }

    public ActivityCountAction setType(String type) {
        this.type = type;
        return this;
    }

}
