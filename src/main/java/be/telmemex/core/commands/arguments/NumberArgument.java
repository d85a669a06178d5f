/*
 * Reads one whole-number token as an Integer. parseValue requires the token and throws if it is
 * absent or not an int. parseValueOptional takes the token only when it parses. complete proposes
 * the next number up.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

public class NumberArgument extends ArgumentBase<Integer> {
    public NumberArgument(String key)
    {
        super(key);
        
        setHover( Color.GOLD.toNativeString() + "Expects: " + Color.YELLOW.toNativeString() + "A number",
                  Color.GOLD.toNativeString() + "Example: " + Color.YELLOW.toNativeString() + "1 " + Color.GOLD.toNativeString() + "|" + Color.YELLOW.toNativeString()  + " 5" );
    }

    public NumberArgument( String key, String info )
    {
        this(key);

        setInfo(info);
    }

    /**
     * next() consumes the token before parsing, so a non-number is used up even though an
     * exception follows. Text such as "1.5", or a number outside int range, fails with
     * NumberFormatException.
     */
    @Override
    public Integer parseValue( CommandSender sender, CommandArgs arg )
            throws ArgumentParseException
    {
        Optional<String> s = arg.next();
        if ( s.isPresent() )
        {
            try
            {
                return Integer.parseInt( s.get() );
            } catch ( NumberFormatException e )
            {
                throw new ArgumentParseException( "Argument is not a number", s.get() );
            }
        }
        throw new ArgumentParseException( "Argument missing" );
    }
    
    /**
     * Peeks first and consumes only after a successful parse, so "abc" stays for the next argument
     * and the result is empty.
     */
    @Override
    public Optional<Integer> parseValueOptional( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        Optional<String> s = args.peek();
        if ( s.isPresent() )
        {
            try
            {
                Integer i = Integer.parseInt( s.get() );
                args.next();
                return new Optional<>( i );
            } catch ( NumberFormatException e )
            {
                return Optional.empty();
            }
        }
        return Optional.empty();
    }

    /**
     * Typing "5" suggests "6". Text that is not an int gives an empty list inside a present
     * Optional.
     */
    @Override
    public Optional<List<String>> complete( CommandSender sender, String arg )
    {
        List<String> options = new ArrayList<String>();
        try
        {
            int value = Integer.parseInt( arg );
            options.add( "" + ++value );
        } catch ( NumberFormatException e ){}

        return new Optional<List<String>>( options );
    }
}
