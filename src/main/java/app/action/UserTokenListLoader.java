/*
 * Loads the user's tokens with its own executor and scheduler, outside the task classes.
 * loadUserTokens returns an empty list at once when isDdaUser is true, and otherwise fetches the
 * list on the executor. On the main thread, toTokenList records analytics, maps the response to
 * TokenInfoItems and stores them in the app state before emitting them. Errors are logged and are
 * still delivered to the subscriber.
 */
package app.action;

import com.gartavio.zelle.client.model.GetUserTokenListResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.mapper.UserTokenMapper;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.util.AppLogger;

import app.analytics.mixpanel.MixPanelHelper;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class UserTokenListLoader {

    private final Executor executor;
    private final SchedulerProvider scheduler;
    private final TokenRepository tokenRepository;
    private final UserTokenMapper tokenMapper = UserTokenMapper.getInstance();

    private final AppState tokenStore;

    public UserTokenListLoader(TokenRepository tokenRepository, Executor executor,
                               SchedulerProvider scheduler, AppState tokenStore) {
        this.executor = executor;
        this.scheduler = scheduler;
        this.tokenRepository = tokenRepository;
        this.tokenStore = tokenStore;
    }

    private List<TokenInfoItem> toTokenList(GetUserTokenListResponse response) {
        MixPanelHelper.trackUserTokens(response);
        List<TokenInfoItem> tokens = this.tokenMapper.toUserTokens(response.getUserTokensResponseList());
        this.tokenStore.setAccounts(tokens);
        return tokens;
    }

    public io.reactivex.Single<List<TokenInfoItem>> loadUserTokens() {
        // This branch makes no repository call and does not update the app state, so any tokens
        // stored earlier stay as they were.
        if (this.tokenStore.isDdaUser()) {
            return io.reactivex.Single.just(new ArrayList<>());
        }
        // map comes after observeOn, so toTokenList and its setAccounts call run on the main
        // thread.
        return this.tokenRepository.getUserTokenList()
                .subscribeOn(Schedulers.from(this.executor))
                .observeOn(this.scheduler.mainThread())
                .map(this::toTokenList)
                .doOnError(t -> AppLogger.errorThrowable("Error getting user tokens", t));
    }
}
