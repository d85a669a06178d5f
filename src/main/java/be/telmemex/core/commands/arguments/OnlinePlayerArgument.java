/*
 * Resolves one token to an online Player. It accepts "#me", a player name ignoring case, or a UUID
 * written with or without dashes. parseValue consumes the token and throws when nothing matches.
 * parseValueOptional only peeks and consumes the token on a match. complete suggests "#me" for "#"
 * input and online names otherwise.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class OnlinePlayerArgument extends ArgumentBase<Player>
{
    
    public OnlinePlayerArgument(String key)
    {
        super(key);
        
        setHover( Color.GOLD.toNativeString() + "Expects: " + Color.YELLOW.toNativeString() + "The name or UUID of an online player",
                  Color.GOLD.toNativeString() + "Example: " + Color.YELLOW.toNativeString() + "Notch" + Color.GOLD.toNativeString() + " | " + Color.YELLOW.toNativeString() + "069a79f4-44e9-4726-a5be-fca90e38aaf5",
                  Color.GOLD.toNativeString() + "Shortcuts: " + Color.YELLOW.toNativeString() + "#me" );
    }
    
    public OnlinePlayerArgument( String key, String info )
    {
        this(key);

        setInfo(info);
    }

    /**
     * Returns the first online player, in iteration order, that matches. Every comparison ignores
     * case, and the UUID is also compared with its dashes removed, as 32 hex digits.
     */
    @Override
    public Player parseValue( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        if ( args.hasNext() )
        {
            String arg = args.next()
                             .get();
            if ( arg.equalsIgnoreCase( "#me" ) )
            {
                if (sender instanceof Player)
                    return (Player) sender;
                throw new ArgumentParseException( "Console can not use " + arg );
            }
            for ( Player p : ServerUtil.getOnlinePlayers() )
            {
                if ( p.getName()
                      .equalsIgnoreCase(arg) || p.getUniqueId().toString().equalsIgnoreCase( arg ) || p.getUniqueId().toString().replace( "-", "" ).equalsIgnoreCase( arg ) )
                {
                    return p;
                }
            }
            throw new ArgumentParseException( "Player not found", arg );
        }
        throw new ArgumentParseException( "Argument missing" );
    }
    
    /**
     * An unknown name returns empty and leaves the token in place. "#me" from the console throws
     * instead of falling back to empty.
     */
    @Override
    public Optional<Player> parseValueOptional( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        if ( args.hasNext() )
        {
            String arg = args.peek().get();
            if ( arg.equalsIgnoreCase( "#me" ) )
            {
                if (sender instanceof Player)
                {
                    args.next();
                    return new Optional<>( (Player) sender );
                }

                throw new ArgumentParseException( "Console can not use " + arg );
            }
            for ( Player p : ServerUtil.getOnlinePlayers() )
            {
                if ( p.getName()
                      .equalsIgnoreCase(arg) || p.getUniqueId().toString().equalsIgnoreCase( arg ) || p.getUniqueId().toString().replace( "-", "" ).equalsIgnoreCase( arg ) )
                {
                    args.next();
                    return new Optional<>( p );
                }
            }
        }
        return Optional.empty();
    }

    /**
     * The "#" check is case-sensitive, so "#m" offers #me but "#M" does not. Names match by
     * case-insensitive prefix only, never by UUID, and an empty token lists every online player.
     */
    @Override
    public Optional<List<String>> complete( CommandSender sender, String arg )
    {
        List<String> list = new ArrayList<>();
        
        if (arg.startsWith( "#" ))
        {
            if ( "#me".startsWith( arg ) )
                list.add( "#me" );
            return new Optional<List<String>>(list);
        }

        for ( Player p : ServerUtil.getOnlinePlayers() )
        {
            if ( p.getName()
                    .toLowerCase().startsWith( arg.toLowerCase() ) )
            {
                list.add( p.getName() );
            }
        }
        return new Optional<List<String>>(list);
    }
}
