/*
 * Opens an invitation for a recipient who cannot receive yet. The caller passes the recipient's
 * token through createIntent. onCreate turns that token into an SMS intent, an email intent or a
 * plain-text share intent, logs an analytics event, wraps the invitation in a chooser and finishes
 * at once. The activity never shows content of its own, so the chooser appears over the screen
 * that launched it.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

import app.analytics.mixpanel.MixPanelHelper;

/**
 * Invites someone who is not enrolled: opens a text message to a phone token or an email to an
 * email token with the invitation, or a share sheet when there is no token, then closes.
 */
public class InviteUserActivity extends ZelleBaseActivity {

    public static Intent createIntent(Context context, String token) {
        Intent intent = new Intent(context, InviteUserActivity.class);
        // The same extra key is read back in onCreate, so the two strings must stay identical.
        intent.putExtra("com.gartavio.zelle.extra.param.token", token);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.zelle_button_purple;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);

        String token = getIntent().getStringExtra("com.gartavio.zelle.extra.param.token");
        String message = getString(R.string.invite_user_share_message);
        Intent invite;
        // Phone is tested first, so a token that passes both checks opens a text message.
        if (!TextUtils.isEmpty(token) && ZelleTextUtils.isPhoneNumber(token)) {
            // Only the digits of the phone token go into the smsto URI. The message text travels
            // in the sms_body extra.
            invite = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + ZelleTextUtils.normalizeDigits(token)));
            invite.putExtra("sms_body", message);
        } else if (!TextUtils.isEmpty(token) && ZelleTextUtils.isEmail(token)) {
            // The email token goes into the mailto URI exactly as given, with no normalizing.
            invite = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + token));
            invite.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_user_share_subject));
            invite.putExtra(Intent.EXTRA_TEXT, message);
        } else {
            // An empty token, or one that is neither a phone number nor an email, falls back to a
            // share sheet with no preset recipient.
            invite = new Intent(Intent.ACTION_SEND);
            invite.setType("text/plain");
            invite.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.invite_user_share_subject));
            invite.putExtra(Intent.EXTRA_TEXT, message);
        }

        MixPanelHelper.trackInviteUser();
        startActivity(Intent.createChooser(invite, getString(R.string.invite_user_share_title)));
        // finish runs right after the chooser starts, so pressing back from the chooser returns to
        // the calling screen.
        finish();
    }
}
