/*
 * Declares a one-method contract that implementers fulfil to show a poster ad for an int argument.
 */
package com.valbelia.links.other;

public interface IAdControl {
    void showPosterAd(int ad);
}
