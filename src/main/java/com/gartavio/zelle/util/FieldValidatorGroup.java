/*
 * Tracks a set of form fields and reports whether all of them are valid. Each added field gets the
 * same observer, so any change a field notifies makes the group recompute the validity of the
 * whole group and pass it to the listener. As a lifecycle observer, the group binds every field to
 * the repository on start. With no repository, as from the no-argument constructor, binding does
 * nothing.
 */
package com.gartavio.zelle.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.gartavio.zelle.service.repository.BioAuthRepository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class FieldValidatorGroup implements DefaultLifecycleObserver, Iterable<FormField>  {

    private final List<FormField> validators = new ArrayList<>();
    /**
     * One observer instance is shared by every field, so the listener learns only that some field
     * changed, not which one.
     */
    private final Observer observer = this::onFieldChanged;
    private final BioAuthRepository binder;
    private ValidityListener listener;

    public FieldValidatorGroup() {
        this(null);
    }

    private void onFieldChanged(Observable obs, Object o) {
        if (listener != null) {
            listener.onValidityChanged(isValid());
        }
    }

    @NonNull
    @Override
    public Iterator<FormField> iterator() {
        return validators.iterator();
    }

    public FormField addValidator(FormField validator) {
        validators.add(validator);
        validator.addObserver(observer);
        return validator;
    }

    /**
     * Stops at the first invalid field. An empty group counts as valid.
     */
    public boolean isValid() {
        for (FormField validator : validators) {
            if (!validator.isValid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        bindValidators();
    }

    public void bindValidators() {
        if (binder == null) return;

        for (FormField validator : validators) {
            validator.bindTo(binder);
        }
    }

    public void setValidityListener(ValidityListener listener) {
        this.listener = listener;
        // A new listener gets the current validity at once instead of waiting for the next field
        // change. Passing null just stops updates.
        if (listener != null) {
            listener.onValidityChanged(isValid());
        }
    }

    public FieldValidatorGroup(BioAuthRepository binder) {
        this.binder = binder;
    }

    @FunctionalInterface
    public interface ValidityListener {
        void onValidityChanged(boolean isValid);
    }
}
