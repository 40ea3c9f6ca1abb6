/*
 * Binds LoadingDialogFragment's gifView from the inflated root and clears it on unbind. The
 * constructor throws if the R.id.loading view is missing, and unbind throws IllegalStateException
 * when called a second time, because the target reference is cleared on the first call.
 */
package com.gartavio.zelle.common.presentation.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.common.widget.GifView;

public class LoadingDialogFragment_ViewBinding implements Unbinder {
    private LoadingDialogFragment target;

    public LoadingDialogFragment_ViewBinding(LoadingDialogFragment target, View source) {
        this.target = target;

        target.gifView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'gifView'", GifView.class);
    }

    @Override
    public void unbind() {
        LoadingDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gifView = null;
    }
}
