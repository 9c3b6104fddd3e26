package com.zhihu.matisse.filter;

/*
 * Stand-in for Matisse's Filter: a rule on picked items; filter returns the reason an item can't be
 * picked, or null.
 */

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {

    public static final int K = 1024;

    protected abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);
}
