package com.gartavio.zelle.model;

/**
 * Supplies a string value
 */

public interface ValueProvider {

    /**
     * @return value
     */
    String getValue();

}
