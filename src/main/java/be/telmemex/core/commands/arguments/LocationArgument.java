/*
 * Turns command tokens into a Bukkit Location. The first token is tried as a shortcut such as
 * "#me" or "#Notch:look", which parseShortcut resolves against online players. Otherwise the
 * tokens are read as three numbers followed by an optional world name. parseValue consumes tokens
 * as it reads and throws on bad input. parseValueOptional only looks ahead and consumes tokens
 * only once a full location is built. complete gives tab suggestions for the "#" shortcuts and
 * their options. The static ignoredBlocks set is shared by every instance and is read only by the
 * "look" option.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.utils.Optional;
import be.telmemex.core.utils.ServerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LocationArgument extends ArgumentBase<Location>
{
    
    // Blocks the "look" option sees through when searching for the target block
    protected static HashSet<Byte> ignoredBlocks = new HashSet<Byte>();
    
    /**
     * Runs once when the class loads. Each id is cast to byte because the set is passed to
     * getTargetBlock, which takes a HashSet<Byte> of block ids to see through.
     */
    static
    {
        ignoredBlocks.add( (byte) Material.AIR.getId() );
        ignoredBlocks.add( (byte) Material.SAPLING.getId() );
        ignoredBlocks.add( (byte) Material.POWERED_RAIL.getId() );
        ignoredBlocks.add( (byte) Material.DETECTOR_RAIL.getId() );
        ignoredBlocks.add( (byte) Material.LONG_GRASS.getId() );
        ignoredBlocks.add( (byte) Material.DEAD_BUSH.getId() );
        ignoredBlocks.add( (byte) Material.YELLOW_FLOWER.getId() );
        ignoredBlocks.add( (byte) Material.RED_ROSE.getId() );
        ignoredBlocks.add( (byte) Material.BROWN_MUSHROOM.getId() );
        ignoredBlocks.add( (byte) Material.RED_MUSHROOM.getId() );
        ignoredBlocks.add( (byte) Material.TORCH.getId() );
        ignoredBlocks.add( (byte) Material.REDSTONE_WIRE.getId() );
        ignoredBlocks.add( (byte) Material.SEEDS.getId() );
        ignoredBlocks.add( (byte) Material.SIGN_POST.getId() );
        ignoredBlocks.add( (byte) Material.WOODEN_DOOR.getId() );
        ignoredBlocks.add( (byte) Material.LADDER.getId() );
        ignoredBlocks.add( (byte) Material.RAILS.getId() );
        ignoredBlocks.add( (byte) Material.WALL_SIGN.getId() );
        ignoredBlocks.add( (byte) Material.LEVER.getId() );
        ignoredBlocks.add( (byte) Material.STONE_PLATE.getId() );
        ignoredBlocks.add( (byte) Material.IRON_DOOR_BLOCK.getId() );
        ignoredBlocks.add( (byte) Material.WOOD_PLATE.getId() );
        ignoredBlocks.add( (byte) Material.REDSTONE_TORCH_OFF.getId() );
        ignoredBlocks.add( (byte) Material.REDSTONE_TORCH_ON.getId() );
        ignoredBlocks.add( (byte) Material.STONE_BUTTON.getId() );
        ignoredBlocks.add( (byte) Material.SNOW.getId() );
        ignoredBlocks.add( (byte) Material.SUGAR_CANE_BLOCK.getId() );
        ignoredBlocks.add( (byte) Material.DIODE_BLOCK_OFF.getId() );
        ignoredBlocks.add( (byte) Material.DIODE_BLOCK_ON.getId() );
        ignoredBlocks.add( (byte) Material.PUMPKIN_STEM.getId() );
        ignoredBlocks.add( (byte) Material.MELON_STEM.getId() );
        ignoredBlocks.add( (byte) Material.VINE.getId() );
        ignoredBlocks.add( (byte) Material.FENCE_GATE.getId() );
        ignoredBlocks.add( (byte) Material.WATER_LILY.getId() );
        ignoredBlocks.add( (byte) Material.NETHER_WARTS.getId() );
        ignoredBlocks.add( (byte) Material.CARPET.getId() );
    }
    
    public LocationArgument( String key )
    {
        super( key );
        
        // The listed options match what parseShortcut handles. "feet" needs no code there, since
        // it keeps the player's own location.
        setHover( Color.GOLD.toNativeString() + "Expects: " + ChatColor.YELLOW + "X Y Z",
                  Color.GOLD.toNativeString() + "Optional: " + ChatColor.YELLOW + "World name",
                  Color.GOLD.toNativeString() + "Shortcuts: " + Color.YELLOW.toNativeString() + "#me, #<player name> " +
                    Color.GOLD.toNativeString() + "or" + Color.YELLOW.toNativeString() +
                    " #me:<option>, #<player name>:<option>",
                  Color.GOLD.toNativeString() + "Options: " + Color.YELLOW.toNativeString() +
                  "look, above, below, head, feet",
                  Color.GOLD.toNativeString() + "Example: " + Color.YELLOW.toNativeString() + "200 60 100 world" +
                    Color.GOLD.toNativeString() + " | " + Color.YELLOW.toNativeString() + "#me" +
                    Color.GOLD.toNativeString() + " | " + Color.YELLOW.toNativeString() + "#Notch:look" );
    }
    
    /**
     * Sets the same hover as the key-only constructor. info is passed to setInfo as is.
     */
    public LocationArgument( String key, String info )
    {
        this(key);
        
        setInfo(info);
    }
    
    /**
     * Consumes the first token. When no shortcut matches, it also consumes up to three more for x,
     * y and z, plus a trailing world name. A bad number does not stop reading: foundError is set
     * and parsing goes on, so usedArgs holds every coordinate token for the exception. A missing y
     * or z is recorded as "missing" and stays 0 without setting foundError. So "200" alone gives x
     * 200, y 0, z 0.
     */
    @Override
    public Location parseValue( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        if ( args.hasNext() )
        {
            String arg = args.next()
                             .get();
            // parseShortcut can throw, for example when the console uses #me, and that exception
            // leaves this method unchanged. A matched shortcut returns after using only its own
            // token.
            Optional<Location> shortcut = parseShortcut( sender, arg );
            if ( shortcut.isPresent() )
            {
                return shortcut.get();
            }

            // Holds the raw coordinate tokens in order, or "missing", as the detail of the thrown
            // exception.
            String[] usedArgs = new String[3];
            
            // Default world is the server's first world; a world name after the coordinates is
            // used and consumed, otherwise a player sender's own world is used.
            World   world  = Bukkit.getWorlds()
                                   .get( 0 );
            double  x      = 0;
            double  y      = 0;
            double  z      = 0;

            usedArgs[0] = arg;
            boolean foundError = false;
            try
            {
                x = Double.parseDouble(arg);
            } catch ( NumberFormatException ignored )
            {
                foundError = true;
            }
            if ( args.hasNext() )
            {
                arg = args.next()
                          .get();
                usedArgs[1] = arg;
                try
                {
                    y = Double.parseDouble(arg);
                } catch ( NumberFormatException ignored )
                {
                    foundError = true;
                }
            }
            else
            {
                usedArgs[1] = "missing";
            }
            if ( args.hasNext() )
            {
                arg = args.next()
                          .get();
                usedArgs[2] = arg;
                try
                {
                    z = Double.parseDouble(arg);
                } catch ( NumberFormatException ignored )
                {
                    foundError = true;
                }
            }
            else
            {
                usedArgs[2] = "missing";
            }
            // The next token is peeked and consumed only when it names a world, so any other
            // token stays for the next argument.
            if ( args.hasNext() )
            {
                arg = args.peek()
                          .get();
                World w = Bukkit.getWorld(arg);
                if ( w != null )
                {
                    args.next();
                    world = w;
                }
                else if ( sender instanceof Player )
                    world = ( (Player) sender ).getWorld();
            }
            else if ( sender instanceof Player )
                world = ( (Player) sender ).getWorld();

            // The check comes after the world step, so a world name that follows bad coordinates
            // is still consumed before the throw.
            if (foundError)
                throw new ArgumentParseException( usedArgs );
            return new Location( world, x, y, z );
        }
        // No tokens at all gives the shared MISSING exception.
        throw ArgumentParseException.MISSING;
    }

    /**
     * Consumes nothing unless a location is returned, so a failed attempt leaves every token for
     * the next argument. Any coordinate that won't parse returns empty instead of throwing. Only
     * parseShortcut can throw here. A matched shortcut consumes just its one token.
     */
    @Override
    public Optional<Location> parseValueOptional( CommandSender sender, CommandArgs args )
            throws ArgumentParseException
    {
        if ( args.hasNext() )
        {
            Optional<String> arg = args.peek();
            Optional<Location> shortcut = parseShortcut( sender, arg.get() );
            if ( shortcut.isPresent() )
            {
                args.next();
                return new Optional<>( shortcut.get() );
            }
            
            String[] usedArgs = new String[3];

            // Uses the same world rule as parseValue: the server's first world, replaced by a
            // named world or by a player sender's own world.
            World   world  = Bukkit.getWorlds().get( 0 );
            double  x      = 0;
            double  y      = 0;
            double  z      = 0;
            
            usedArgs[0] = arg.get();
            try
            {
                x = Double.parseDouble( arg.get() );
            } catch ( NumberFormatException ignored )
            {
                return Optional.empty();
            }

            // peek( 2 ), peek( 3 ) and peek( 4 ) read the later tokens by position without
            // consuming them. An absent y or z stays 0.
            arg = args.peek( 2 );
            if ( arg.isPresent() )
            {
                usedArgs[1] = arg.get();
                try
                {
                    y = Double.parseDouble(arg.get());
                }
                catch ( NumberFormatException ignored )
                {
                    return Optional.empty();
                }
            }
            else
                usedArgs[1] = "missing";

            arg = args.peek( 3 );
            if ( arg.isPresent() )
            {
                usedArgs[2] = arg.get();
                try
                {
                    z = Double.parseDouble( arg.get() );
                }
                catch ( NumberFormatException ignored )
                {
                    return Optional.empty();
                }
            }
            else
                usedArgs[2] = "missing";

            arg = args.peek( 4 );
            if ( arg.isPresent() )
            {
                World   w = Bukkit.getWorld( arg.get() );
                if ( w != null )
                {
                    // This next call plus the three in the loop below remove four tokens in all:
                    // the coordinates and the world name.
                    args.next();
                    world = w;
                }
                else if ( sender instanceof Player )
                    world = ( (Player) sender ).getWorld();
            }
            else if ( sender instanceof Player )
                world = ( (Player) sender ).getWorld();
            // The coordinate tokens are consumed only here, after every parse has succeeded.
            for ( int i = 0; i < 3; i++ )
                args.next();
            return new Optional<>( new Location( world, x, y, z ) );
        }
        return Optional.empty();
    }
    
    /**
     * Suggests only for an empty token or one starting with "#", and any other text gets an empty
     * list. After the "#", the text before a colon is the player part and the text after it is the
     * option part.
     */
    @Override
    public Optional<List<String>> complete( CommandSender sender, String arg )
    {
        List<String> list = new ArrayList<>();
        
        if ( arg.startsWith( "#" ) )
        {
            if ( arg.length() > 1 )
                arg = arg.substring(1);
            else
                arg = "";
            String[] sub = arg.split(":");
                
            // String.split drops trailing empty pieces, so "Notch:" would split to just ["Notch"].
            // Appending an empty piece gives ["Notch", ""], which reaches the branch that offers
            // every option.
            if ( arg.endsWith( ":" ) )
            {
                String[] s = new String[sub.length + 1];
                System.arraycopy( sub, 0, s, 0, sub.length );
                s[s.length - 1] = "";
                sub = s;
            }
            
            if (sub.length == 0)
            {
                list.add("#me");
                for (Player player : ServerUtil.getOnlinePlayers())
                {
                    list.add( "#" + player.getName() );
                }
            }
            else if ( sub.length == 1 )
            {
                // One piece means no colon has been typed yet. "#" alone leaves arg as "", which
                // every name starts with, so #me and all online players are offered. "#No" offers
                // players whose name or uncoloured display name starts with "no", ignoring case,
                // and the suggestion always uses the plain name.
                if ( "me".startsWith( arg.toLowerCase() ) )
                {
                    list.add( "#me" );
                }
                for ( Player player : ServerUtil.getOnlinePlayers() )
                {
                    if ( player.getName().toLowerCase().startsWith( arg.toLowerCase() ) || ChatColor.stripColor( player.getDisplayName() ).toLowerCase().startsWith( arg.toLowerCase() ) )
                    {
                        list.add( "#" + player.getName() );
                    }
                }
            }
            else if ( sub[1].isEmpty() )
            {
                // Reached for input such as "#Notch:": all five options are offered for that
                // player part.
                list.add( "#" + sub[ 0 ] + ":" + "look" );
                list.add( "#" + sub[ 0 ] + ":" + "below" );
                list.add( "#" + sub[ 0 ] + ":" + "above" );
                list.add( "#" + sub[ 0 ] + ":" + "head" );
                list.add( "#" + sub[ 0 ] + ":" + "feet" );
            }
            else
            {
                // Partial option, matched case-insensitively: "#Notch:lo" keeps only
                // "#Notch:look", while "#Notch:b" keeps only "#Notch:below".
                if ( "look".startsWith( sub[1].toLowerCase() ) )
                    list.add( "#" + sub[ 0 ] + ":" + "look" );
                if ( "below".startsWith( sub[1].toLowerCase() ) )
                    list.add( "#" + sub[ 0 ] + ":" + "below" );
                if ( "above".startsWith( sub[1].toLowerCase() ) )
                    list.add( "#" + sub[ 0 ] + ":" + "above" );
                if ( "head".startsWith( sub[1].toLowerCase() ) )
                    list.add( "#" + sub[ 0 ] + ":" + "head" );
                if ( "feet".startsWith( sub[1].toLowerCase() ) )
                    list.add( "#" + sub[ 0 ] + ":" + "feet" );
            }
        }
        else if ( arg.isEmpty() )
        {
            // An empty token gets the same list as "#" alone.
            list.add( "#me" );
            for ( Player player : ServerUtil.getOnlinePlayers() )
            {
                list.add( "#" + player.getName() );
            }
        }
        
        return new Optional<List<String>>( list );
    }
    
    /**
     * Resolves "#<who>[:<option>]" to a location, or returns empty when no player matches so the
     * callers fall back to coordinates. The first character is dropped whatever it is, so
     * "#Notch:look" becomes "Notch:look" and splits into ["Notch", "look"]. Any pieces after the
     * second are ignored.
     */
    private Optional<Location> parseShortcut( CommandSender sender, String arg )
            throws ArgumentParseException
    {
        if (arg.length() > 1)
            arg = arg.substring(1);
        else
            arg = "";
        String[] sub = arg.split( ":" );
        // Only colons, as in "#:", split to no pieces at all.
        if (sub.length == 0)
            return Optional.empty();
        if ( sub[sub.length - 1].endsWith( ":" ) )
            sub[sub.length - 1] = sub[sub.length - 1].replace( ":", "" );
        
        Optional<Player> target = Optional.empty();
        if ( sub.length > 0 )
        {
            if ( sub[0].equalsIgnoreCase( "me" ) )
            {
                // Only a player has a location, so the console gets an error instead of an empty
                // result.
                if (!(sender instanceof Player))
                    throw new ArgumentParseException( "Console can not use #me" );
                target = new Optional<>( (Player) sender );
            }
            
            // Every online player is checked, so the last match wins, even after "me" has set the
            // sender as target. Players at block Y 255 or higher are skipped and never become the
            // target this way.
            for ( Player player : ServerUtil.getOnlinePlayers() )
            {
                if ( sub[0].equalsIgnoreCase( player.getName() ) || sub[0].equalsIgnoreCase( ChatColor.stripColor( player.getDisplayName() ) ) )
                {
                    if ( player.getLocation().getBlockY() >= 255)
                        continue;
                    target = new Optional<>( player );
                }
            }
        }
        
        if ( !target.isPresent() )
            return Optional.empty();
        
        // With no option, an unknown option, or "feet", this location at the player's feet is
        // returned unchanged.
        Location location = target.get().getLocation();
        
        if ( sub.length > 1 )
        {
            if ( sub[1].equalsIgnoreCase( "look" ) )
            {
                // A #me target is not filtered by the loop's Y check, so a sender at or above 255
                // is caught here.
                if ( location.getBlockY() >= 255)
                    throw new ArgumentParseException( "You are out of this world :3 (Your Y level is over 255)");
                // The location becomes that of the first block within 32 blocks along the line of
                // sight whose id is not in ignoredBlocks.
                location = target.get().getTargetBlock( ignoredBlocks, 32 ).getLocation();
            }
            // Worked example for a player at Y 64.7 (block Y 64): "head" gives 64 plus the eye
            // height, "above" gives 66 and "below" gives 63. Each is measured from the block Y,
            // not the exact Y.
            if ( sub[1].equalsIgnoreCase( "head" ) )
                location.setY( location.getBlockY() + target.get().getEyeHeight() );
            if ( sub[1].equalsIgnoreCase( "above" ) )
                location.setY( location.getBlockY() + 2 );
            if ( sub[1].equalsIgnoreCase( "below" ) )
                location.setY( location.getBlockY() - 1 );
        }
        
        return new Optional<>( location );
    }
}
