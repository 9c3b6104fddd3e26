package com.zhihu.matisse;

/*
 * Stand-in for Matisse's MimeType: the image types, with ofImage() for all of them.
 */

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG,
    PNG,
    GIF,
    BMP,
    WEBP;

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }
}
