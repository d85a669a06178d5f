/*
 * Shared base for command arguments. It keeps the key, a required/optional flag and two tooltip
 * texts, and builds the usage chat component from them. Subclasses supply parsing and completion.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.JSONMessage;
import be.telmemex.core.JSONChat.JSONText;
import be.telmemex.core.utils.Optional;

import org.bukkit.command.CommandSender;

public abstract class ArgumentBase<T> implements IArgument<T>{

  protected String key;
  protected Optional<String> hover;
  protected Optional<String> info;
  /**
   * Defaults to required. isOptional ignores the sender here, but subclasses may override it.
   */
  private boolean optional = false;

  protected ArgumentBase(String key){
    this.key = key;
    hover = Optional.<String>empty();
    info = Optional.<String>empty();
  }

  public ArgumentBase(String key, String hover){
    this.key = key;
    setHover(hover);
    info = Optional.<String>empty();
  }

  public ArgumentBase(String key, String hover, String info){
    this.key = key;
    setHover(hover);
    setInfo(info);
  }

  /**
   * Ensures info ends with a newline, so that when getUsage puts it before the hover text the two
   * land on separate lines.
   */
  protected void setInfo(String info){
    if(!info.endsWith("\n")){
      info += "\n";
    }
    this.info = new Optional<>(info);
  }

  protected void setHover(String... hover){
    StringBuilder builder = new StringBuilder();
    for(int i = 0; i < hover.length; i++){
      builder.append(hover[i]);
      // Joins parts with a newline unless a part already ends with one, and never after the last
      // part; ("a", "b\n", "c") gives "a\nb\nc".
      if(i < hover.length - 1 && !hover[i].endsWith("\n")){
        builder.append("\n");
      }
    }
    this.hover = new Optional<>(builder.toString());
  }

  @Override
  public boolean isOptional(CommandSender sender){
    return optional;
  }

  public ArgumentBase<T> setOptional(boolean b){
    this.optional = b;
    return this;
  }

  @Override
  public String getKey(){
    return key;
  }

  @Override
  public Optional<JSONText> getUsage(CommandSender sender){
    JSONMessage msg;
    // Optional arguments render as [key] and required ones as <key>.
    if(isOptional(sender)){
      msg = new JSONMessage("[" + getKey() + "]");
    } else {
      msg = new JSONMessage("<" + getKey() + ">");
    }

    if (hover.isPresent() || info.isPresent()) {
      if (hover.isPresent()) {
        // With both set, info comes first; the newline added by setInfo separates it from the
        // hover text.
        if (info.isPresent()) {
          msg.tooltip(info.get() + hover.get());
        } else {
          msg.tooltip(hover.get());
        }
      } else {
        msg.tooltip(info.get());
      }
    }

    return new Optional<>(new JSONText(msg));
  }


}
