/*
 * Writes a BioAuthRepository straight into the package-visible screenController field of a
 * MyInfoPasswordActivity.
 */
package com.gartavio.zelle.ui.password;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public final class MyInfoPasswordInjector {

    public static void setScreenController(MyInfoPasswordActivity instance, BioAuthRepository screenController) {
        instance.screenController = screenController;
    }

}
