/*
 * Sets a MyInfoEmailActivity's presenter field to the given AppState by direct assignment.
 */
package com.gartavio.zelle.ui.myinfo;

import com.gartavio.zelle.common.presentation.AppState;

public final class MyInfoEmailActivityInjector {
    public static void injectPresenter(MyInfoEmailActivity instance, AppState presenter) {
        instance.presenter = presenter;
    }
}
