/*
 * Single-method callback that receives a command sender and returns nothing.
 */
package com.github.dorlelin.advanceddiscordloggerplugin.mf.base.components;

import org.bukkit.command.CommandSender;

@FunctionalInterface
public interface MessageResolver {

  void resolve(final CommandSender resolved);
}
