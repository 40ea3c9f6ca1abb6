package com.gartavio.zelle.ui.link_bank;

import com.gartavio.zelle.common.presentation.AppState;

public final class LinkBankViewModelInjector {

    // Hands the app state to the view model.
    public static void injectSession(LinkBankViewModel linkBankViewModel,
                                     AppState zelleSession) {
        linkBankViewModel.zelleSession = zelleSession;
    }
}
