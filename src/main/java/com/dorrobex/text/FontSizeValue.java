package com.dorrobex.text;

public class FontSizeValue {
    private final float value;

    public FontSizeValue(float value) {
        this.value = value;
    }

    public float floatValue() {
        return value;
    }
}
