package app.action;

import com.gartavio.zelle.client.model.GetUserTokenListResponse;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.common.presentation.SchedulerProvider;
import com.gartavio.zelle.model.mapper.UserTokenMapper;
import com.gartavio.zelle.service.repository.TokenRepository;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;
import com.gartavio.zelle.util.ZelleLogger;

import app.analytics.mixpanel.MixPanelHelper;

import g.a.z.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Loads the user's tokens, caches them in the app state and emits them on the main thread.
 */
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

    /**
     * Has side effects: logs analytics and replaces the stored accounts before returning the
     * mapped list.
     */
    private List toTokenList(GetUserTokenListResponse response) {
        MixPanelHelper.trackUserTokens(response);
        List<TokenInfoItem> tokens = this.tokenMapper.toUserTokens(response.getUserTokensResponseList());
        this.tokenStore.setAccounts(tokens);
        return tokens;
    }

    public g.a.n<List<TokenInfoItem>> loadUserTokens() {
        // DDA users get an empty list with no network call, and the stored accounts are left
        // untouched.
        if (this.tokenStore.isDdaUser()) {
            return g.a.n.p(new ArrayList<>());
        }
        // Errors are logged, then still passed on to the subscriber.
        return this.tokenRepository.fetchUserTokens()
                .w(a.b(this.executor))
                .r(this.scheduler.mainThread())
                .q(this::toTokenList)
                .h(t -> ZelleLogger.errorThrowable("Error getting user tokens", t));
    }
}
