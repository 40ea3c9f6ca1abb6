/*
 * Fetches the activity counts from the payment repository and adds them into one integer, which
 * the task emits as its single result.
 */
package app.action;

import com.gartavio.zelle.client.model.ActivityCountResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.service.repository.PaymentRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

public class ActivityCountTask extends BaseTask<Integer>
{
    private final PaymentRepository repository;

    public ActivityCountTask(PaymentRepository repository,
          Executor executor, SchedulerProvider scheduler)
    {
        super(executor, scheduler);

        this.repository = repository;
    }

    @Override
    protected Single<Integer> createObservable()
    {
        return repository.fetchTotalActivityCountAsync()
                         .map(activityCountResponse ->
                         {
                             // The sum starts at zero, so an empty count list yields 0. For
                             // example, counts of 2, 0 and 5 give 7.
                             int totalCount = 0;

                             for(ActivityCountResponse response : activityCountResponse.getActivityCounts()) {
                                 totalCount += response.getCount();
                             }

                             return totalCount;
                         });
    }
}
