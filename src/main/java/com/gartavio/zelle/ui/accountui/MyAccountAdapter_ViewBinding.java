/*
 * Loads MyAccountAdapter's twelve label and message strings from the given Context's resources.
 * The View constructor takes its Context from the view and delegates, so both constructors set the
 * same fields. unbind has nothing to undo, since only strings are assigned and no views or
 * listeners are held.
 */
package com.gartavio.zelle.ui.accountui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.android.cts.zellepay.zelle.R;

public class MyAccountAdapter_ViewBinding implements Unbinder {
    @Deprecated
    public MyAccountAdapter_ViewBinding(MyAccountAdapter target, View source) {
        // Uses the view's Context, here the RecyclerView parent's context passed by
        // onCreateViewHolder.
        this(target, source.getContext());
    }

    public MyAccountAdapter_ViewBinding(MyAccountAdapter target, Context context) {
        Resources res = context.getResources();
        target.myInfoLabel = res.getString(R.string.my_account_my_info);
        target.accountLabel = res.getString(R.string.my_account_accounts);
        target.notificationsLabel = res.getString(R.string.my_account_notifications);
        target.preferencesLabel = res.getString(R.string.my_account_preferences);
        target.supportLabel = res.getString(R.string.my_account_support);
        target.legalLabel = res.getString(R.string.my_account_legal);
        target.inviteFriendsPrimaryLabel = res.getString(
                R.string.my_account_invite_friends_primary);
        target.tempInfoMsg = res.getString(R.string.my_account_temp_info_msg);
        target.tempAccountMsg = res.getString(R.string.my_account_temp_accounts_msg);
        target.tempPasswordMsg = res.getString(R.string.my_account_temp_password_msg);
        target.tempNotificationMsg = res.getString(R.string.my_account_temp_notifications_msg);
        // This string is read by the adapter only for the RECEIVING_ACCOUNTS row.
        target.receivingAccountsLabel = res.getString(R.string.my_account_receiving_accounts);
    }

    /**
     * No views or listeners are kept, so there is nothing to clear, and repeat calls do not throw.
     */
    @Override
    public void unbind() {
    }
}
