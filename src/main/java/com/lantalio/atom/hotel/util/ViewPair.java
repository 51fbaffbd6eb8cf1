/*
 * Holds two typed views and an optional container root, and setRoot returns the same pair so it
 * can be chained after construction. Equality and hash code depend only on first and second; root
 * plays no part.
 */
package com.lantalio.atom.hotel.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 可重复使用 的 组合零件 ， 养成良好的命名习惯
 */
public class ViewPair<F extends View, S extends View> {
    /**
     * This field is null until setRoot is called. It is mutable and ignored by equals and
     * hashCode.
     */
    public ViewGroup root;
    public final F first;
    public final S second;

    public ViewPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public ViewPair<F, S> setRoot(ViewGroup root) {
        this.root = root;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ViewPair)) {
            return false;
        } else {
            ViewPair<?, ?> other = (ViewPair<?, ?>) o;
            // Both first and second must be non-null here, or this throws NullPointerException.
            // Plain Views compare by reference identity.
            return this.first.equals(other.first) && this.second.equals(other.second);
        }
    }

    @Override
    public int hashCode() {
        // This must stay consistent with equals by using only first and second.
        return 31 * (first.hashCode() + 17 * 31) + second.hashCode();
    }

    /**
     * The pair built here has no root; call setRoot to attach one.
     */
    public static <F extends View, S extends View> ViewPair<F, S> create(F first, S second) {
        return new ViewPair<F, S>(first, second);
    }

}
