/*
 * Reads one integer token and requires it to lie between min and max, both inclusive. parseValue
 * consumes the token and throws on a non-number or an out-of-range value. parseValueOptional only
 * peeks and consumes the token when it fits. complete nudges the typed number back into the range,
 * and the constructor puts two random examples in the hover text.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.command.CommandSender;

public class NumberRangeArgument extends ArgumentBase<Integer> {
    
    /**
     * Inclusive bounds, fixed at construction. Parsing, completion and the hover text all use
     * them.
     */
    protected int min;
    protected int max;

    public NumberRangeArgument( String key, int min, int max )
    {
        super(key);
        
        this.min = min;
        this.max = max;

        // floorMod keeps each example between min and max - 1 even when nextInt is negative. With
        // min 1 and max 10, both examples lie in 1..9.
        Random random = new Random();
        int firstExample = min + Math.floorMod( random.nextInt(), max - min );
        int secondExample = min + Math.floorMod( random.nextInt(), max - min );
        
        setHover( Color.GOLD.toNativeString() + "Expects: " + Color.YELLOW.toNativeString() + "A number between " + min + " and " + max,
                  Color.GOLD.toNativeString() + "Example: " + Color.YELLOW.toNativeString() + firstExample + " " + Color.GOLD.toNativeString() + "|" + Color.YELLOW.toNativeString()  + " " + secondExample );
    }

    public NumberRangeArgument( String key, int min, int max, String info )
    {
        this(key, min, max);

        setInfo(info);
    }

    @Override
    public Integer parseValue( CommandSender sender, CommandArgs arg )
            throws ArgumentParseException
    {
        Optional<String> s = arg.next();
        if ( s.isPresent() )
        {
            // The range exceptions thrown inside this try are not NumberFormatExceptions, so they
            // pass the catch and reach the caller. With min 1 and max 10, "11" gives "bigger than
            // 10" and "0" gives "smaller than 1".
            try
            {
                int value = Integer.parseInt( s.get() );
                if ( value > max )
                {
                    throw new ArgumentParseException( "Argument is bigger than " + max, s.get() );
                }
                if ( value < min )
                {
                    throw new ArgumentParseException( "Argument is smaller than " + min, s.get() );
                }
                return value;
            } catch ( NumberFormatException e )
            {
                throw new ArgumentParseException( "Argument is not a number", s.get() );
            }
        }
        throw new ArgumentParseException( "Argument missing" );
    }
    
    @Override
    public Optional<Integer> parseValueOptional( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        Optional<String> s = args.peek();
        if ( s.isPresent() )
        {
            // An out-of-range number throws instead of returning empty, and its token is left
            // unconsumed. Only a non-number gives empty.
            try
            {
                int value = Integer.parseInt( s.get() );
                if ( value > max )
                    throw new ArgumentParseException( "Argument is bigger than " + max, s.get() );
                if ( value < min )
                    throw new ArgumentParseException( "Argument is smaller than " + min, s.get() );
                args.next();
                return new Optional<>( value );
            } catch ( NumberFormatException e )
            {
                return Optional.empty();
            }
        }
        return Optional.empty();
    }

    @Override
    public Optional<List<String>> complete( CommandSender sender, String arg )
    {
        List<String> options = new ArrayList<String>();
        try
        {
            // With min 1 and max 10: "10" suggests "1", "15" suggests "10", "0" suggests "1" and
            // "4" suggests "5".
            int value = Integer.parseInt( arg );
            // At the maximum the suggestion wraps to min; above it suggests max, below min suggests
            // min, otherwise the next number.
            if ( value == max )
                options.add( "" + min );
            else if ( value > max )
                options.add( "" + max );
            else if ( value < min )
                options.add( "" + min );
            else
                options.add( "" + ++value );
        } catch ( NumberFormatException ignored ) {}

        return new Optional<List<String>>( options );
    }
}
