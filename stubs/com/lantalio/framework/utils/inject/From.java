// Stand-in for the in-house framework's view binding annotation (not the real framework).
package com.lantalio.framework.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface From {
    /** The id of the view to bind. */
    int value();
}
