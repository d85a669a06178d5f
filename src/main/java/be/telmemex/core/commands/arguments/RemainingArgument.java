/*
 * Collects every token still left, consuming them all, for a trailing free-form argument. It sets
 * no hover text and gives no suggestions.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class RemainingArgument extends ArgumentBase<List<String>>
{
    public RemainingArgument( String key )
    {
        super( key );
    }
    
    public RemainingArgument( String key, String info )
    {
        this(key);
        
        setInfo(info);
    }
    
    /**
     * With no tokens left it returns an empty list, not an error, so this parse cannot fail.
     */
    @Override
    public List<String> parseValue( CommandSender sender, CommandArgs arg )
    {
        List<String> args = new ArrayList<>();
        while (arg.hasNext())
        {
            args.add( arg.next().get() );
        }
        return args;
    }

    /**
     * Always returns a present Optional, possibly holding an empty list.
     */
    @Override
    public Optional<List<String>> parseValueOptional( CommandSender sender, CommandArgs arg )
            throws ArgumentParseException
    {
        List<String> args = new ArrayList<>();
        while (arg.hasNext())
        {
            args.add( arg.next().get() );
        }
        return new Optional<>( args );
    }
    
    @Override
    public Optional<List<String>> complete( CommandSender sender, String arg )
    {
        return Optional.empty();
    }

}
