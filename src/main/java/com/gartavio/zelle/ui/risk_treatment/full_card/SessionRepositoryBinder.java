package com.gartavio.zelle.ui.risk_treatment.full_card;

import com.gartavio.zelle.service.repository.CardRepository;

/**
 * Sets the repository from outside the view model, instead of the injection done in its
 * constructor.
 */
public final class SessionRepositoryBinder {

    /**
     * Sets the repository on the given {@link CardEntryViewModel}.
     */
    public static void setRepository(final CardEntryViewModel viewModel, final CardRepository repository) {
        viewModel.repository = repository;
    }

}
