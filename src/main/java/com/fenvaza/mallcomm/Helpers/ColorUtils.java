package com.fenvaza.mallcomm.Helpers;

public class ColorUtils {

    /**
     * The colour with its alpha replaced by alpha (0-255), e.g. withAlpha(-1, 150) is white at
     * 150.
     */
    public static int withAlpha(int colour, int alpha) {
        return (colour & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }
}
