/*
 * Keeps two running integer sums. isZero is true when they add up to zero, e.g. first 3 and second
 * -3.
 */
package com.gartavio.zelle.model;

public class Tally {

    private int first = 0;
    private int second = 0;

    public void addSecond(int value) {
        second += value;
    }

    public void addFirst(int value) {
        first += value;
    }

    public int getFirst() {
        return first;
    }

    public boolean isZero() {
        return first + second == 0;
    }
}
