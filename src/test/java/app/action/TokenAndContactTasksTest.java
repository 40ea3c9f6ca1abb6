package app.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gartavio.zelle.client.model.RecipientStatusResponse.TokenStatusEnum;
import com.gartavio.zelle.common.presentation.AppState;
import com.gartavio.zelle.testing.AppRobot;
import com.gartavio.zelle.ui.myinfo.TokenInfoItem;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's own tokens (TokenRepository) and another person's status (ContactRepository). */
@RunWith(RobolectricTestRunner.class)
public class TokenAndContactTasksTest {

    @BeforeClass
    public static void startServer() {
        AppRobot.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppRobot.stopServer();
    }

    @Test
    public void theUsersTokensLoadIntoTheSession() {
        AppState session = Tasks.enrolled("2125550301");

        List<TokenInfoItem> tokens = Tasks.result(Tasks.get(UserTokenListLoader.class).loadUserTokens());

        assertEquals(1, tokens.size());
        assertEquals("12125550301", tokens.get(0).getValue());
        assertTrue(tokens.get(0).getPrimaryToken());
        assertEquals(tokens, session.getAccounts());
    }

    /** As ContactsListSplitActivity asks before adding someone to a split. */
    @Test
    public void recipientStatusTellsKnownFromUnknownTokens() {
        Tasks.enrolled("2125550302");
        Tasks.enrolled("2125550303");

        RecipientStatusTask known = Tasks.get(RecipientStatusTask.class);
        known.setRecipient("(212) 555-0302");
        RecipientStatusTask unknown = Tasks.get(RecipientStatusTask.class);
        unknown.setRecipient("nobody@example.com");

        // Enrolled but not through onboarding yet: known, not yet able to receive.
        assertEquals(TokenStatusEnum.RECIPIENT_NOT_ELIGIBLE, Tasks.result(known).getTokenStatus());
        assertEquals(TokenStatusEnum.RECIPIENT_UNKNOWN, Tasks.result(unknown).getTokenStatus());
    }
}
