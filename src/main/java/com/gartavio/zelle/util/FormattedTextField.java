/*
 * An InputValidator for a card number field. The base validation runs first, and only if it passes
 * does ZelleTextUtils.isValidCardNumber decide the final result from the same text.
 */
package com.gartavio.zelle.util;

import android.widget.EditText;

import com.gartavio.zelle.service.repository.BioAuthRepository;

public class FormattedTextField extends InputValidator {

    public FormattedTextField(BioAuthRepository bioAuthRepository,
                              EditText editField,
                              String parentContainer,
                              String baseErrorKey,
                              InputValidator.ValidationListener listener,
                              boolean isMerchant) {
        super(bioAuthRepository, editField, parentContainer, baseErrorKey, listener, isMerchant);
    }

    @Override
    protected void validate(String text) {
        super.validate(text);
        // The card check can only turn a pass into a fail; it never overrides a failure from the
        // base rule.
        if (valid)
            valid = ZelleTextUtils.isValidCardNumber(text);
    }
}
