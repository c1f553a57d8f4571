/*
 * Pairs a recognized text with an int indicator; both fields are public and stay writable after
 * construction.
 */
package com.welvivel.smartdev.bean;

public class RecognizeResult {

    public String text;

    public int indicator;

    public RecognizeResult(String text, int indicator) {
        this.text = text;
        this.indicator = indicator;
    }
}
