package com.github.dorlelin.advanceddiscordloggerplugin.mf.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Message to be sent when a user uses a subcommand in a wrong way.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WrongUsage {
	/**
	 * Runtime retained on methods. It holds a single string used as the wrong-usage message.
	 */
	String value();
}
