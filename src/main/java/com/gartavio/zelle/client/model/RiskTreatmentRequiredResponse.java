/*
 * Enum.valueOf throws IllegalArgumentException for a code not listed here, so renaming a constant
 * breaks conversion of that code.
 */
package com.gartavio.zelle.client.model;

/**
 * Error codes of a risk check. Callers turn ErrorResponse codes into these with valueOf.
 */
public class RiskTreatmentRequiredResponse {
  /**
   * Error code indicating why the risk check failed.
   */
  public enum ErrorCodeEnum {
    LOCKOUT_FULL,

    LOCKOUT_TIMED,

    RISK_ENGINE_DECLINE,

    RISK_ENGINE_TIMED_OUT,

    AUTHENTIFY_ERROR
  }
}
