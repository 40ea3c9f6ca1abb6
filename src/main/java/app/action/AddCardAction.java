package app.action;

import com.gartavio.zelle.client.model.AddCardRequest;
import com.gartavio.zelle.client.model.AddCardResponse;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.MobileOperation;
import com.gartavio.zelle.service.repository.CardRepository;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

/**
 * Add card to an account
 */
public class AddCardAction extends BaseTask<AddCardResponse> {

  /**
   * Adds a card via the card repository. All four request fields must be set before subscribing.
   */
  private final CardRepository addCardRepository;
  private AddCardRequest addCardRequest;
  private String sessionToken;
  private String deviceId;
  private MobileOperation riskActionType;

  /**
   * Constructor
   */
  AddCardAction(final CardRepository addCardRepository, final Executor executor,
      final SchedulerProvider scheduler) {
    super(executor, scheduler);
    this.addCardRepository = addCardRepository;
  }

  @Override
  protected Single<AddCardResponse> createObservable() {
    // A missing request, device id, session token or risk action type fails with
    // IllegalArgumentException and no network call.
    if (addCardRequest == null
        || deviceId == null
        || sessionToken == null
        || riskActionType == null) {
      return Single.error(new IllegalArgumentException());
    }

    // The risk action type is passed to the repository here; no risk check is run in this action.
    return addCardRepository.addCardAsync(addCardRequest, sessionToken, deviceId, riskActionType)
        .subscribeOn(Schedulers.from(executor))
        .observeOn(scheduler.mainThread());
  }

  /**
   * Set add card request body
   *
   * @param addCardRequest add card request
   * @return instance of AddCardAction
   */
  public AddCardAction setAddCardRequest(final AddCardRequest addCardRequest) {
    this.addCardRequest = addCardRequest;
    return this;
  }

  /**
   * Set riskActionType type
   *
   * @param riskActionType Risk action type
   * @return Builder to continue building request
   */
  public AddCardAction setRiskActionType(final MobileOperation riskActionType) {
    this.riskActionType = riskActionType;
    return this;
  }

  /**
   * Set session token
   *
   * @param sessionToken session token
   * @return instance of AddCardAction class
   */
  public AddCardAction setSessionToken(final String sessionToken) {
    this.sessionToken = sessionToken;
    return this;
  }

  /**
   * Set device id
   *
   * @param deviceId device id
   * @return instance of AddCardAction class
   */
  public AddCardAction setDeviceId(final String deviceId) {
    this.deviceId = deviceId;
    return this;
  }
}
