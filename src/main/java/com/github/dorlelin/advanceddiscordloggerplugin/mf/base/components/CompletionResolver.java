/*
 * Single-method callback that turns an input object into a list of completion strings.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.mf.base.components;

import java.util.List;

@FunctionalInterface
public interface CompletionResolver {

  List<String> resolve(final Object input);
}
