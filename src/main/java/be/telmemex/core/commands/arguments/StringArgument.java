/*
 * Takes the next token as one word with no checks and offers no completions.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.util.List;

import org.bukkit.command.CommandSender;

public class StringArgument extends ArgumentBase<String>
{
    
    public StringArgument(String key)
    {
        super(key);
    
        setHover( Color.GOLD.toNativeString() + "Expects: " + Color.YELLOW.toNativeString() + "1 word",
                  Color.GOLD.toNativeString() + "Example: " + Color.YELLOW.toNativeString() + "Hi" + Color.GOLD.toNativeString() + " | " + Color.YELLOW.toNativeString() + "Welcome" );
    }
    
    /**
     * Unlike the other arguments, the info text is stored with an "Info: " label, colours and a
     * trailing newline.
     */
    public StringArgument( String key, String info )
    {
        this(key);
        
        setInfo( Color.BLUE.toNativeString() + "Info: " + Color.DARK_AQUA.toNativeString() + info + "\n" );
    }
    @Override
    public String parseValue( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        Optional<String> s = args.next();
        if ( s.isPresent() )
            return s.get();
        throw ArgumentParseException.MISSING;
    }
    
    /**
     * Any token is accepted, so this consumes the next token whenever one exists. It is empty only
     * when no tokens remain.
     */
    @Override
    public Optional<String> parseValueOptional( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        Optional<String> s = args.peek();
        if ( s.isPresent() )
            return args.next();
        return Optional.empty();
    }

    @Override
    public Optional<List<String>> complete( CommandSender sender, String arg )
    {
        return Optional.empty();
    }

}
