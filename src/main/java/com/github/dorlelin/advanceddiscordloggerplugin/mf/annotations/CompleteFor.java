package com.github.dorlelin.advanceddiscordloggerplugin.mf.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines the pattern to complete when a player presses TAB.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface CompleteFor {
    // Runtime retained and valid on methods or parameters. It holds one completion pattern.
    String value();
}
