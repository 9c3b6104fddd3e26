/*
 * Matisse picker filter that rejects GIFs outside the given bounds by returning an IncapableCause
 * whose text explains the refusal.
 */
package net.evnezo.driver.utils;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.EnumSet;
import java.util.Set;

/**
 * Refuses GIFs smaller than minWidth x minHeight pixels or larger than maxSize bytes.
 */
public class GifSizeFilter extends Filter {

    private int mMinWidth;
    private int mMinHeight;
    private int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }

    @Override
    protected Set<MimeType> constraintTypes() {
        // Matisse runs filter only for items of these MIME types.
        return EnumSet.of(MimeType.GIF);
    }

    @Override
    public IncapableCause filter(Context context, Item item) {
        // Any other item passes; null means accepted.
        if (!item.isGif()) {
            return null;
        }
        if (item.width < mMinWidth || item.height < mMinHeight || item.size > mMaxSize) {
            // K is Matisse's 1024, so the limit prints in whole megabytes by integer division: 5 ×
            // 1024 × 1024 bytes reads 5M, and 1.5 MB reads 1M.
            return new IncapableCause("GIF 图片至少 " + mMinWidth + "x" + mMinHeight + " 像素，且不超过 " + mMaxSize / K / K + "M");
        }
        return null;
    }
}
