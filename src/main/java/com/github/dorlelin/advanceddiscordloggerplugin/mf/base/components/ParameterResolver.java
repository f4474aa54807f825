/*
 * Single-method callback that converts an input object into a TypeResult.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.mf.base.components;

import me.mattstudios.mf.base.components.TypeResult;

@FunctionalInterface
public interface ParameterResolver {

  TypeResult resolve(final Object input);
}
