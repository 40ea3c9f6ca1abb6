/*
 * Connects MyAccountActivity's fields, clicks and resources when ButterKnife.bind(this) runs in
 * its onCreate. It looks up each required view by id, and a missing view makes binding throw. Both
 * the profile picture and the change-picture view call changePic, and the logout view calls
 * onLogoutClicked. Each click goes through DebouncingOnClickListener, which drops rapid repeat
 * clicks. Colors, drawables and strings are read once from the source view's Context. unbind
 * reverses the view and listener wiring, and calling it a second time throws.
 */
package com.gartavio.zelle.ui.accountui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MyAccountActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MyAccountActivity target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View viewProfilePicture;

    private View viewLogout;

    private View viewChangePic;

    public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.myAccountView = Utils.findRequiredViewAsType(source, R.id.my_account_settings_list, "field 'myAccountView'", RecyclerView.class);
        target.myAccountName = Utils.findRequiredViewAsType(source, R.id.my_account_fullname, "field 'myAccountName'", TextView.class);
        // One lookup serves both the profileImageView field and the changePic click, so it uses
        // findRequiredView plus castView instead of findRequiredViewAsType.
        view = Utils.findRequiredView(source, R.id.my_account_profile_picture, "field 'profileImageView' and method 'changePic'");
        target.profileImageView = Utils.castView(view, R.id.my_account_profile_picture, "field 'profileImageView'", ImageView.class);
        viewProfilePicture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePic();
            }
        });
        target.textViewVersion = Utils.findRequiredViewAsType(source, R.id.text_view_version, "field 'textViewVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.my_account_logout, "method 'onLogoutClicked'");
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLogoutClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.my_account_change_pic, "method 'changePic'");
        viewChangePic = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changePic();
            }
        });

        // Resource values are copied here at bind time, so later configuration changes reach the
        // activity only when it is rebuilt.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.initialsColor = ContextCompat.getColor(context,
                R.color.initials_placeholder_color);
        target.dottedLine = ContextCompat.getDrawable(context, R.drawable.dotted_line);
        target.message = res.getString(R.string.my_account_image_updated);
        target.versionFormat = res.getString(R.string.my_account_version_format);
        target.tempSupportMsg = res.getString(R.string.my_account_temp_support_msg);
        target.tempInviteMsg = res.getString(R.string.my_account_temp_invite_msg);
        target.myInfoLabel = res.getString(R.string.my_account_my_info);
        target.accountLabel = res.getString(R.string.my_account_accounts);
        target.notificationsLabel = res.getString(R.string.my_account_notifications);
        target.preferencesLabel = res.getString(R.string.my_account_preferences);
        target.supportLabel = res.getString(R.string.my_account_support);
        target.legalLabel = res.getString(R.string.my_account_legal);
        target.inviteFriendsPrimaryLabel = res.getString(R.string.my_account_invite_friends_primary);
        target.tempInfoMsg = res.getString(R.string.my_account_temp_info_msg);
        target.tempAccountMsg = res.getString(R.string.my_account_temp_accounts_msg);
        target.tempPasswordMsg = res.getString(R.string.my_account_temp_password_msg);
        target.tempNotificationMsg = res.getString(R.string.my_account_temp_notifications_msg);
    }

    @Override
    public void unbind() {
        MyAccountActivity target = this.target;
        // Guards against a second unbind, since the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myAccountView = null;
        target.myAccountName = null;
        target.profileImageView = null;
        target.textViewVersion = null;

        // Listeners are removed before the view references are dropped, so the views stop calling
        // into the activity.
        viewProfilePicture.setOnClickListener(null);
        viewProfilePicture = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewChangePic.setOnClickListener(null);
        viewChangePic = null;

        super.unbind();
    }
}
