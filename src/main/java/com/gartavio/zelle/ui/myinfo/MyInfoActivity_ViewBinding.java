/*
 * Connects MyInfoActivity to its inflated layout. It looks up five view fields by id and attaches
 * debounced click listeners that call addSecondaryEmail, changePassword and changeName. The
 * clickable views are kept in fields so that unbind can detach their listeners after clearing the
 * activity's view fields. After that, unbind passes on to the base binding.
 */
package com.gartavio.zelle.ui.myinfo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.presentation.view.ZelleBaseActivity_ViewBinding;

public class MyInfoActivity_ViewBinding extends ZelleBaseActivity_ViewBinding {

    private MyInfoActivity target;

    /**
     * Kept only so that unbind can remove the listener from each clickable view.
     */
    private View addSecondaryEmail;
    private View changePassword;
    private View changeName;


    public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
        super(target, source);
        this.target = target;

        target.myInfoRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_info, "field 'myInfoRecyclerView'", RecyclerView.class);
        target.showSnackBarLayout = Utils.findRequiredViewAsType(source, R.id.my_info_layout, "field 'showSnackBarLayout'", LinearLayout.class);
        target.myInfoFooterLayout = Utils.findRequiredViewAsType(source, R.id.my_info_footer_layout, "field 'myInfoFooterLayout'", LinearLayout.class);
        target.myInfoName = Utils.findRequiredViewAsType(source, R.id.my_info_name, "field 'myInfoName'", TextView.class);

        View view;

        // The add-email row is both a bound field and a click target, so it is looked up once,
        // cast to LinearLayout and then given a listener.
        view = Utils.findRequiredView(source, R.id.my_info_add_secondary_email_layout, "field 'addSecondaryEmailLayout' and method 'addSecondaryEmail'");

        target.addSecondaryEmailLayout = Utils.castView(view, R.id.my_info_add_secondary_email_layout, "field 'addSecondaryEmailLayout'", LinearLayout.class);

        addSecondaryEmail = view;
        // DebouncingOnClickListener drops clicks that come in quick succession after one it
        // accepted, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.addSecondaryEmail(source);
            }
        });

        // The password and name rows are click targets only, and the activity has no field for
        // them.
        view = Utils.findRequiredView(source, R.id.my_info_change_password_layout, "method 'changePassword'");
        changePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.changePassword(source);
            }
        });


        view = Utils.findRequiredView(source, R.id.my_info_name_layout, "method 'changeName'");
        changeName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.changeName(source);
            }
        });

    }

    @Override
    public void unbind() {

        MyInfoActivity target = this.target;

        // Unbinding twice throws, because target is set to null the first time.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.myInfoRecyclerView = null;
        target.showSnackBarLayout = null;
        target.myInfoFooterLayout = null;
        target.myInfoName = null;
        target.addSecondaryEmailLayout = null;

        // Listeners are removed so that these views no longer reference the activity through the
        // anonymous listeners.
        addSecondaryEmail.setOnClickListener(null);
        addSecondaryEmail = null;

        changePassword.setOnClickListener(null);
        changePassword = null;

        changeName.setOnClickListener(null);
        changeName = null;

        super.unbind();
    }
}
