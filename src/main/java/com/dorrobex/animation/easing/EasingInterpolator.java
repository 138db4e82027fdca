package com.dorrobex.animation.easing;

import android.view.animation.LinearInterpolator;

public class EasingInterpolator extends LinearInterpolator {

    public enum Easing {

        /**
         * Every factor is 1, so getInterpolation always takes the simple branches.
         */
        DEFAULT(1f), LINEAR(1f), EASE_IN_CUBIC(1f), EASE_OUT_CUBIC(1f), EASE_IN_OUT_CUBIC(1f);

        private final float factor;

        Easing(float factor) {
            this.factor = factor;
        }

    }

    private Easing easing;

    public EasingInterpolator(Easing easing) {
        this.easing = easing;
    }

    /**
     * Unknown names map to DEFAULT, and a null name throws.
     */
    public final static Easing parse(String easing) {
        switch (easing) {
            case "linear":
                return Easing.LINEAR;
            case "easeInCubic":
                return Easing.EASE_IN_CUBIC;
            case "easeOutCubic":
                return Easing.EASE_OUT_CUBIC;
            case "easeInOutCubic":
                return Easing.EASE_IN_OUT_CUBIC;
            default:
                return Easing.DEFAULT;
        }
    }

    public void setEasing(Easing easing) {
        this.easing = easing;
    }

    @Override
    public float getInterpolation(float input) {
        switch (easing) {
            case LINEAR:
                return input;
            case EASE_IN_CUBIC:
                // With factor 1 this is input squared, for example 0.5 gives 0.25.
                return (easing.factor == 1f) ? (input * input) : (float) Math.pow(input, easing.factor * 2);
            case EASE_OUT_CUBIC:
                // input is reassigned to 1 - input before squaring, for example 0.5 gives 0.75.
                return (easing.factor == 1f) ? (1 - (input = 1 - input) * input) : (float) (1 - Math.pow(1 - input, easing.factor * 2));
            case EASE_IN_OUT_CUBIC:
                // This computes cos((t+1)π)/2 + 0.5, which maps 0, 0.5 and 1 to 0, 0.5 and 1.
                double f = input + 1f;
                double result = Math.cos(f * Math.PI) / 2.0f;
                return (float) result + 0.5F;
            default:
                // This computes 1 + (t-1)^5, for example 0.5 gives 0.96875.
                return (input -= 1.0f) * input * input * input * input + 1.0F;
        }
    }

}
