package com.lucan.ajtools.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the ajtools debug annotation (no registry serves it): marks a field whose value a
 * debug build may override; it changes nothing at run time here.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface AJDebug {
    String type();

    String value();
}
