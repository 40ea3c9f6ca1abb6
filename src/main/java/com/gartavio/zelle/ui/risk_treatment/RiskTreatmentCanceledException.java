/*
 * Unchecked marker exception with no data, signalling a cancelled risk challenge.
 */
package com.gartavio.zelle.ui.risk_treatment;

public class RiskTreatmentCanceledException extends RuntimeException {
}
