/*
 * Opens the invite screen for a token from an Android Activity; send and sendPayment both route to
 * sendInvite, which builds the intent with InviteUserActivity.createIntent and starts it.
 */
package app.action;

import android.app.Activity;

import com.gartavio.zelle.ui.findcontact.InviteUserActivity;

/**
 * Invites a recipient who is not enrolled, or a friend when no token is given, through the invite
 * screen. The invite screen writes the invitation text itself, so the message argument is not
 * passed on; every caller passes null.
 */
public class PaymentSender {

    /**
     * Supplies the context for the intent and also starts it, so it must still be alive when an
     * invite is sent.
     */
    private final Activity activity;

    public PaymentSender(Activity activity) {
        this.activity = activity;
    }

    /**
     * Invites the recipient of a send or request.
     */
    public void send(String token, String message) {
        sendInvite(token, message);
    }

    /**
     * Invites a split participant.
     */
    public void sendPayment(String token, String message) {
        sendInvite(token, message);
    }

    /**
     * A null token opens the general share sheet instead of a message to one recipient.
     */
    public void sendInvite(String token, String message) {
        activity.startActivity(InviteUserActivity.createIntent(activity, token));
    }
}
