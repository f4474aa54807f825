package com.github.dorlelin.advanceddiscordloggerplugin.mf.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used for defining what to be returned if plugin is supposed to return something to fill TAB menu for arguments.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.PARAMETER})
public @interface Completion {
	// Runtime retained, and it takes several values. Each entry is one completion source for the
	// TAB menu.
	String[] value();
}
