/*
 * Loads a customer's details from the bank API repository by customer id and email and turns them
 * into a UserProfile through UserMapper. Callers set the values with the chained setters before
 * the task runs.
 */
package app.action;

import com.gartavio.zelle.client.model.CustomerInfo;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.UserProfile;
import com.gartavio.zelle.model.mapper.UserMapper;
import com.gartavio.zelle.service.repository.ApiBankRepository;

import io.reactivex.Single;

import java.util.concurrent.Executor;

/**
 * Fetch customer info
 */
public class CustomerInfoAction extends BaseTask<UserProfile> {

  private final ApiBankRepository paymentProfileRepository;
  /**
   * Obtained from UserMapper.getInstance() when the action is created and used for every mapping
   * it does.
   */
  private final UserMapper customerInfoMapper = UserMapper.getInstance();
  private String customerId;
  private String email;


  /**
   * Constructor
   */
  CustomerInfoAction(final ApiBankRepository paymentProfileRepository, final Executor executor,
      final SchedulerProvider scheduler) {
    super(executor, scheduler);
    this.paymentProfileRepository = paymentProfileRepository;
  }

  private UserProfile mapCustomerInfo(CustomerInfo customerInfo) {
    return customerInfoMapper.customerInfoToUser(customerInfo);
  }

  @Override
  protected Single<UserProfile> createObservable() {
    // Only email is required; a null customerId is passed to fetchCustomerInfo unchanged.
    if (email == null) {
      return Single.error(new IllegalArgumentException());
    }
    // This method adds no subscribeOn or observeOn, unlike the risk-checked actions in this
    // package.
    return paymentProfileRepository
        .fetchCustomerInfo(customerId, email)
        .map(this::mapCustomerInfo);
  }

  /**
   * Set customerId
   *
   * @param customerId customer Id
   * @return Instance of CustomerInfoAction
   */
  public CustomerInfoAction setCustomerId(final String customerId) {
    this.customerId = customerId;
    return this;
  }

  /**
   * Set email
   *
   * @param email customer's email
   * @return Instance of CustomerInfoAction
   */
  public CustomerInfoAction setEmail(final String email) {
    this.email = email;
    return this;
  }
}
