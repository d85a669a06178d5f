/*
 * Resolves the next token to one of a ParentCommand's child commands, matching any of each child's
 * keys case-insensitively. The argument is always required. Tab completion offers the main key of
 * each child that matches.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.commands.commands.ICommand;
import be.telmemex.core.commands.commands.ParentCommand;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class ChildrenArgument extends ArgumentBase<ICommand>{

  protected ParentCommand cmd;

  public ChildrenArgument(String key, ParentCommand cmd){
    super(key);
    this.cmd = cmd;
  }


  @Override
  public boolean isOptional(CommandSender sender){
    return false;
  }

  @Override
  public ICommand parseValue(CommandSender sender, CommandArgs arg) throws ArgumentParseException{
    // The token is consumed before matching; an absent token and an unknown name both end in
    // MISSING.
    Optional<String> s = arg.next();
    if(s.isPresent()){
      for(ICommand child : cmd.getChildCommands()){
        for(String key : child.getCommand().getKeys()){
          if(key.equalsIgnoreCase(s.get())){
            return child;
          }
        }
      }
    }
    throw ArgumentParseException.MISSING;
  }

  @Override
  public Optional<ICommand> parseValueOptional(CommandSender sender, CommandArgs args) throws ArgumentParseException{
    // Only peeks, and calls next() just on a match, so an unmatched token stays for the following
    // argument.
    Optional<String> s = args.peek();
    if(s.isPresent()){
      for(ICommand child : cmd.getChildCommands()){
        for(String key : child.getCommand().getKeys()){
          if(key.equalsIgnoreCase(s.get())){
            args.next();
            return new Optional<>(child);
          }
        }
      }
    }
    return Optional.empty();
  }


  @Override
  public Optional<List<String>> complete(CommandSender sender, String arg){
    List<String> list = new LinkedList<>();
    for(ICommand child : cmd.getChildCommands()){
      for(String key : child.getCommand().getKeys()){
        if(key.toLowerCase().startsWith(arg.toLowerCase())){
          // Adds the child's main key rather than the alias that matched. The break keeps each
          // child to one entry even when several of its aliases match.
          list.add(child.getCommand().getKey());
          break;
        }
      }
    }
    return new Optional<>(list);
  }
}
