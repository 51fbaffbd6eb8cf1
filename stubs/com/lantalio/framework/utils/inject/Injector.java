// Stand-in for the in-house framework's view binder (not the real framework).
package com.lantalio.framework.utils.inject;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Field;

public class Injector {
    /** Sets each @From field of target, in its class and superclasses, to the view found in source. */
    public static void inject(Object target, Object source) {
        for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                From from = field.getAnnotation(From.class);
                if (from == null) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, find(source, from.value()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static View find(Object source, int id) {
        if (source instanceof View) {
            return ((View) source).findViewById(id);
        } else if (source instanceof Activity) {
            return ((Activity) source).findViewById(id);
        } else if (source instanceof Dialog) {
            return ((Dialog) source).findViewById(id);
        }
        return null;
    }
}
