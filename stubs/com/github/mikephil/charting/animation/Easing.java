/*
 * Stand-in for MPAndroidChart's Easing, written from this project's calls: the easing curves a
 * chart animation can follow.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    /**
     * Starts slowly and speeds up: t squared.
     */
    public static final EasingFunction EaseInQuad = input -> input * input;
}
