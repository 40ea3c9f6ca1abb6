/*
 * Wraps a Calculator that uses the default validator and publishes its state through LiveData.
 * After every key press the value is saved to SavedStateHandle, and the constructor restores it,
 * so it survives process recreation. Each press runs the calculator, then the save, then the
 * publish, in that order.
 */
package com.gartavio.zelle.keypadview;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import java.math.BigDecimal;

public class CalculatorViewModel extends ViewModel {

    private final Calculator calculator;
    private final SavedStateHandle savedState;
    private final MutableLiveData<CalculatorState> stateLiveData;

    public CalculatorViewModel(SavedStateHandle savedState) {

        calculator = new Calculator(Calculator.DEFAULT_VALIDATOR);
        stateLiveData = new MutableLiveData<>();
        this.savedState = savedState;

        // The restored value goes through setValue, so a value the validator refuses is dropped
        // and the amount starts at zero.
        BigDecimal savedValue = savedState.get("calculator_value");
        if (savedValue != null) {
            calculator.setValue(savedValue);
        }

        // Publishes at once, so observers get a state before any key press.
        publishState();
    }

    private void publishState() {
        BigDecimal value = calculator.getValue();
        // True only for amounts above zero.
        boolean positive = value.compareTo(BigDecimal.ZERO) > 0;
        CalculatorState state = new CalculatorState(value, calculator.format(), positive);
        // LiveData.setValue must run on the main thread, so press must be called there.
        stateLiveData.setValue(state);
    }

    private void saveValue() {
        BigDecimal value = calculator.getValue();
        // Saved even when the key was rejected, which just rewrites the same value.
        savedState.set("calculator_value", value);
    }

    public void press(char key) {
        calculator.press(key);
        saveValue();
        publishState();
    }

    public LiveData<CalculatorState> getState() {
        return stateLiveData;
    }

    public static class CalculatorState {
        public final BigDecimal value;
        public final CharSequence display;
        public final boolean positive;

        public CalculatorState(BigDecimal value, CharSequence display, boolean positive) {
            this.value = value;
            this.display = display;
            this.positive = positive;
        }
    }
}
