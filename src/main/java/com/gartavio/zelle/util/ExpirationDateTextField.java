/*
 * An InputValidator for an expiration date field that adds a month/year check on top of the base
 * validation. The base class decides first, and ExpirationDateValidator then checks the widget's
 * month and year only if that result passed.
 */
package com.gartavio.zelle.util;

import com.gartavio.zelle.service.repository.BioAuthRepository;
import com.gartavio.zelle.ui.widget.ExpirationDateEditText;

public class ExpirationDateTextField extends InputValidator {

    /**
     * Kept with its specific widget type so that validate can read the month and year separately
     * instead of the raw text.
     */
    private final ExpirationDateEditText expirationDateField;

    public ExpirationDateTextField(BioAuthRepository bioAuthRepository,
                                   ExpirationDateEditText expirationDateField,
                                   String parentContainer,
                                   String baseErrorKey,
                                   InputValidator.ValidationListener listener,
                                   boolean isMerchant) {
        super(bioAuthRepository, expirationDateField, parentContainer, baseErrorKey, listener, isMerchant);
        this.expirationDateField = expirationDateField;
    }

    @Override
    protected void validate(String text) {
        super.validate(text);
        // The date check can only turn a pass into a fail; a failure from the base rule always
        // stands.
        if (valid) {

            valid = ExpirationDateValidator.isValidExpiration(expirationDateField.getMonth(),
                    expirationDateField.getYear());
        }
    }
}
