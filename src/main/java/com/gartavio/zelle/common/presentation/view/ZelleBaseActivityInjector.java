/*
 * Writes a presenter straight into a ZelleBaseActivity's protected field from outside the class.
 */
package com.gartavio.zelle.common.presentation.view;

import com.gartavio.zelle.common.presentation.AppState;

public final class ZelleBaseActivityInjector {

    public static void injectPresenter(ZelleBaseActivity activity, AppState presenter) {
        activity.presenter = presenter;
    }
}
