/*
 * Parses an item from a command token by trying three lookups in turn: a numeric ID, the server's
 * internal item registry reached by reflection, and a case-insensitive Material enum name. The
 * reflective class, field and method handles are resolved once in the static block through
 * NMSHelper, each given alternative names. Any handle may be absent; the registry step runs only
 * when its method handles are present. Tab completion walks the same registry's key map.
 */
package be.telmemex.core.commands.arguments;

import be.telmemex.core.JSONChat.Color;
import be.telmemex.core.commands.exception.ArgumentParseException;
import be.telmemex.core.commands.handler.CommandArgs;
import be.telmemex.core.nms.NMSHelper;
import be.telmemex.core.utils.Optional;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class ItemStackArgument extends ArgumentBase<ItemStack>{

  /**
   * Each class is registered under a key with one or more names. The Optional results are checked
   * with isPresent in the static block before any dependent lookup.
   */
  private static final Optional<Class> CRAFT_ITEM_STACK = NMSHelper.getNmsClasses().add("CRAFT_ITEM_STACK", "org.bukkit.craftbukkit.inventory.CraftItemStack");
  private static final Optional<Class> REGISTRY_SIMPLE = NMSHelper.getNmsClasses().add("REGISTRY_SIMPLE", "net.minecraft.server.RegistrySimple", "net.minecraft.util.RegistrySimple");
  private static final Optional<Class> REGISTRY_MATERIALS = NMSHelper.getNmsClasses().add("REGISTRY_MATERIALS", "net.minecraft.server.RegistryMaterials", "net.minecraft.util.RegistryNamespaced");
  private static final Optional<Class> MC_ITEM = NMSHelper.getNmsClasses().add("MC_ITEM", "net.minecraft.server.Item", "net.minecraft.item.Item");

  private static Optional<Field> REGISTRY;
  private static Optional<Field> REGISTRY_MAP;

  private static Optional<Method> GET_ITEM_FROM_STRING;
  private static Optional<Method> AS_NEW_CRAFT_STACK;

  static{
    // A field or method handle is looked up only when its owning classes resolved; otherwise it is
    // set to empty, so the later isPresent checks have a value to test.
    if(MC_ITEM.isPresent()){
      REGISTRY = NMSHelper.getNmsFields().add("REGISTRY", MC_ITEM.get(), "REGISTRY", "field_150901_e");
    } else {
      REGISTRY = Optional.empty();
    }

    if(REGISTRY_SIMPLE.isPresent()){
      REGISTRY_MAP = NMSHelper.getNmsFields().add("REGISTRY_MAP", REGISTRY_SIMPLE.get(), "c", "field_82596_a");
    } else {
      REGISTRY_MAP = Optional.empty();
    }

    if(REGISTRY_MATERIALS.isPresent()){
      GET_ITEM_FROM_STRING = NMSHelper.getNmsMethods().add("GET_ITEM_FROM_STRING", REGISTRY_MATERIALS.get(), new Class[]{String.class}, "get", "func_82594_a");
    } else {
      GET_ITEM_FROM_STRING = Optional.empty();
    }

    // The converter needs both the CraftItemStack class and the item class, the latter as its
    // parameter type.
    if(CRAFT_ITEM_STACK.isPresent() && MC_ITEM.isPresent()){
      AS_NEW_CRAFT_STACK = NMSHelper.getNmsMethods().add("AS_NEW_CRAFT_STACK", CRAFT_ITEM_STACK.get(), new Class[]{MC_ITEM.get()}, "asNewCraftStack");
    } else {
      AS_NEW_CRAFT_STACK = Optional.empty();
    }
  }

  public ItemStackArgument(String key){
    super(key);

    // The hover text lists the accepted forms: a numeric ID, a material name and a namespaced
    // name.
    StringBuilder hover = new StringBuilder();
    hover.append(Color.GOLD.toNativeString()).append("Expects: ").append(Color.YELLOW.toNativeString()).append("Item name or ID\n");
    hover.append(Color.GOLD.toNativeString()).append("Example: ").append(Color.YELLOW.toNativeString()).append("1");
    hover.append(Color.GOLD.toNativeString()).append(" | ").append(Color.YELLOW.toNativeString()).append("Stone");
    hover.append(Color.GOLD.toNativeString()).append(" | ").append(Color.YELLOW.toNativeString()).append("minecraft:stone");
    setHover(hover.toString());
  }

  public ItemStackArgument(String key, String info){
    this(key);
    // Info gets a coloured label prefix; setInfo appends the trailing newline.
    setInfo(Color.BLUE.toNativeString() + "Info: " + Color.DARK_AQUA.toNativeString() + info);
  }

  @Override
  public ItemStack parseValue(CommandSender sender, CommandArgs arg) throws ArgumentParseException{
    ItemStack item = null;

    // Consumes the token up front; a missing token throws MISSING.
    Optional<String> s = arg.next();
    if(!s.isPresent()){
      throw ArgumentParseException.MISSING;
    }
    try{
      // Numeric tokens are tried as item IDs first. A non-numeric token leaves item null and falls
      // through to the next lookup.
      int id = Integer.parseInt(s.get());
      item = new ItemStack(id);
    } catch(NumberFormatException e){
    }

    // The registry lookup runs only when both method handles are present. Any exception from it is
    // swallowed, so parsing carries on to the Material fallback.
    if(item == null && GET_ITEM_FROM_STRING.isPresent() && AS_NEW_CRAFT_STACK.isPresent()){
      try{
        Object registry = REGISTRY.get().get(MC_ITEM.get()); //MC Item
        Object mcItem = GET_ITEM_FROM_STRING.get().invoke(registry, s.get());
        // A null result from the registry leaves item null for the enum fallback.
        if(mcItem != null){
          // Invoked with a null receiver, as a static method, to turn the internal item into a
          // Bukkit ItemStack.
          item = (ItemStack) AS_NEW_CRAFT_STACK.get().invoke(null, mcItem);
        }
      } catch(Exception e){

      }
    }


    if(item == null){
      // Last resort: compare against enum constant names ignoring case, so "stone" matches STONE.
      for(Material m : Material.values()){
        if(m.name().equalsIgnoreCase(s.get())){
          item = new ItemStack(m);
          break;
        }
      }
    }

    if(item == null){
      // Reached only when all three lookups found nothing.
      throw new ArgumentParseException("'" + s.get() + "' is not an item");
    }
    return item;
  }

  @Override
  public Optional<ItemStack> parseValueOptional(CommandSender sender, CommandArgs args) throws ArgumentParseException{
    ItemStack item = null;

    // Peeks instead of consuming and calls next() only once an item is found, so an unrecognized
    // token stays for later arguments. An absent token still throws MISSING.
    Optional<String> s = args.peek();
    if(!s.isPresent()){
      throw ArgumentParseException.MISSING;
    }
    try{
      // Same three-step lookup as parseValue.
      int id = Integer.parseInt(s.get());
      item = new ItemStack(id);
    } catch(NumberFormatException e){
    }

    if(item == null && GET_ITEM_FROM_STRING.isPresent() && AS_NEW_CRAFT_STACK.isPresent()){
      try{
        Object registry = REGISTRY.get().get(MC_ITEM.get()); //MC Item
        Object mcItem = GET_ITEM_FROM_STRING.get().invoke(registry, s.get());
        if(mcItem != null){
          item = (ItemStack) AS_NEW_CRAFT_STACK.get().invoke(null, mcItem);
        }
      } catch(Exception e){

      }
    }

    if(item == null){
      for(Material m : Material.values()){
        if(m.name().equalsIgnoreCase(s.get())){
          item = new ItemStack(m);
          break;
        }
      }
    }

    if(item == null){
      return Optional.empty();
    }else{
      args.next();
      return new Optional<>(item);
    }
  }

  @Override
  public Optional<List<String>> complete(CommandSender sender, String arg){
    // Any exception during registry access gives an empty result instead of propagating.
    try{
      List<String> list = new LinkedList<>();
      Object registry = REGISTRY.get().get(MC_ITEM.get());
      // The registry's backing map is read reflectively, and only its String keys are considered.
      Map map = (Map) REGISTRY_MAP.get().get(registry);
      for(Object o : map.keySet()){
        if(o instanceof String){
          String s = (String) o;
          // A key whose full text matches is added as is, and continue skips the short form so the
          // key is not added twice.
          if(s.toLowerCase().startsWith(arg.toLowerCase())){
            list.add(s);
            continue;
          }
          // also match the name without its namespace prefix
          int i = s.indexOf(':');
          // Only text after the first colon is tested, so arg "sto" matches "minecraft:stone"
          // through "stone", and "stone" is what gets added.
          if(i != -1){
            s = s.substring(i + 1);
            if(s.toLowerCase().startsWith(arg.toLowerCase())){
              list.add(s);
            }
          }
        }
      }
      return new Optional<>(list);
    } catch(Exception e){

    }
    return Optional.empty();
  }
}
