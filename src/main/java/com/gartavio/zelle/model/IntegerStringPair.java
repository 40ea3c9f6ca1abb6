/*
 * Holds a numeric code and its message, both set once in the constructor with no null checks.
 */
package com.gartavio.zelle.model;

/**
 * Pairs an integer code with a message
 */
public class IntegerStringPair {
    private String message;
    private Integer code;

    public IntegerStringPair(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public Integer getCode() {
        return code;
    }
}
