package com.zhihu.matisse.internal.entity;

/*
 * Stand-in for Matisse's Item: one pickable media item, with its type, size in bytes and pixel size.
 */

import com.zhihu.matisse.MimeType;

public class Item {

    public final MimeType mimeType;
    public final long size;
    public final int width;
    public final int height;

    public Item(MimeType mimeType, long size, int width, int height) {
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public boolean isGif() {
        return mimeType == MimeType.GIF;
    }
}
