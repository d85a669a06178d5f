/*
 * Contract for one command argument. parseValue must yield a value or throw, while
 * parseValueOptional may yield empty. complete offers tab suggestions for a partial token, and
 * getUsage gives the usage text. Whether an argument is optional can depend on the sender.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface IArgument<T>{

  String getKey();

  boolean isOptional(CommandSender sender);

  T parseValue(CommandSender sender, CommandArgs arg) throws ArgumentParseException;
  Optional<T> parseValueOptional(CommandSender sender, CommandArgs args) throws ArgumentParseException;

  Optional<List<String>> complete(CommandSender sender, String arg);

  Optional<JSONText> getUsage(CommandSender sender);

}
