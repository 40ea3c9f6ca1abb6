/*
 * Fills a row holder's label, value, arrow icon and status fields from the row view, and clears
 * them on unbind.
 */
package com.gartavio.zelle.ui.myinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;

public class MyInfoAdapter$MyInfoViewHolder_ViewBinding implements Unbinder {

    private MyInfoAdapter.MyInfoViewHolder target;


    public MyInfoAdapter$MyInfoViewHolder_ViewBinding(MyInfoAdapter.MyInfoViewHolder target, View source) {
        this.target = target;

        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
        target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
        target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.my_info_icon, "field 'arrowIcon'", ImageView.class);
        // statusText uses the optional lookup, so a missing status id leaves the field null
        // instead of throwing. The other three lookups are required.
        target.statusText = Utils.findOptionalViewAsType(source, R.id.status, "field 'statusText'", TextView.class);

    }


    @Override
    public void unbind() {

        MyInfoAdapter.MyInfoViewHolder target = this.target;

        // A second unbind throws because target is cleared the first time. Unlike the other
        // bindings, there is no parent binding to unbind.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.label = null;
        target.value = null;
        target.arrowIcon = null;
        target.statusText = null;

    }
}
