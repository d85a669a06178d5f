/*
 * Resolves server fields by reflection when the enum loads, pairing each constant with one or more
 * declaring classes and the field found there, then reads and writes those fields on live objects.
 * A field is located by trying several candidate names in order, optionally requiring an exact
 * field type; pairs whose class or field could not be resolved are dropped. When reading or
 * writing, the pair is chosen by the object's runtime class, so one constant such as NAME can
 * serve both GameProfile and Property objects.
 */
package be.telmemex.packets.core;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

@Deprecated
public enum NMSFields {
    CHANNEL(NMSClasses.NETWORK_MANAGER, "channel", "m", "field_150746_k"),
    ENTITY_ID(NMSClasses.ENTITY, "id", "field_145783_c"),
    GAME_PROFILE(new WrappedField(NMSClasses.ENTITY_HUMAN, NMSClasses.GAME_PROFILE.getValue(),
            "bH", "i", "field_146106_i")),
    I_CHAT_BASE_COMPONENT(NMSClasses.PACKET_PLAY_OUT_CHAT.getValue(), NMSClasses.I_CHAT_BASE_COMPONENT.getValue(), "a", "field_148919_a"),
    NAME(new WrappedField(NMSClasses.GAME_PROFILE, String.class, "name"),
            new WrappedField(NMSClasses.PROPERTY, String.class, "name")),
    LEGACY(NMSClasses.GAME_PROFILE, boolean.class, "legacy"),
    MINECRAFT_SERVER(new WrappedField(NMSClasses.ENTITY_PLAYER, "server", "field_71133_b"),
            new WrappedField(NMSClasses.CRAFT_SERVER, "console")),
    NETWORK_MANAGER(NMSClasses.PLAYER_CONNECTION, "networkManager", "field_147371_a"),
    PLAYER_CONNECTION(NMSClasses.ENTITY_PLAYER, "playerConnection", "field_71135_a"),
    PLAYER_INTERACT_MANAGER(NMSClasses.ENTITY_PLAYER, "playerInteractManager", "field_71134_c"),
    PLAYER_NAME(NMSClasses.PACKET_PLAY_OUT_PLAYER_INFO, "a", "field_149126_a"),
    PROPERTIES(new WrappedField(NMSClasses.GAME_PROFILE, "properties"),
            new WrappedField(NMSClasses.PROPERTY_MAP, "properties")),
    KEY_PAIR(NMSClasses.MINECRAFT_SERVER, "H", "field_71292_I"),
    TEAM_DISPLAY_NAME(NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM, "b", "field_149318_b"),
    TEAM_NAME(NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM, "a", "field_149320_a"),
    TEAM_PACK_OPTION(NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM, int.class, "i", "g", "field_149315_g"),
    TEAM_PLAYERS(NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM, Collection.class, "g", "e", "field_149317_e"),
    TEAM_PARAM_INT(NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM, int.class, "h", "f", "field_149314_f"),
    TEAM_PREFIX(NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM, "c", "field_149319_c"),
    TEAM_SUFFIX(NMSClasses.PACKET_PLAY_OUT_SCOREBOARD_TEAM, "d", "field_149316_d"),
    SIGNATURE(new WrappedField(NMSClasses.PROPERTY, String.class, "signature")),
    VALUE(new WrappedField(NMSClasses.PROPERTY, String.class, "value")),
    UUID(NMSClasses.GAME_PROFILE, "id");

    /**
     * Only pairs with both a class and a field; may be empty, in which case get returns null and
     * set does nothing.
     */
    private WrappedField[] fields;

    NMSFields(WrappedField... fields) {
        // Drops unresolved pairs here so getValue never has to check for null fields.
        List<WrappedField> fieldList = new ArrayList<>();
        for (WrappedField f : fields)
            if (f.field != null && f.clazz != null)
                fieldList.add(f);

        this.fields = fieldList.toArray(new WrappedField[fieldList.size()]);
    }

    NMSFields(Class foundIn, String... fieldNames) {
        this(new WrappedField(foundIn, fieldNames));
    }

    NMSFields(NMSClasses foundIn, String... fieldNames) {
        this(new WrappedField(foundIn, fieldNames));
    }

    NMSFields(Class foundIn, Class returnType, String... fieldNames) {
        this(new WrappedField(foundIn, returnType, fieldNames));
    }

    NMSFields(NMSClasses foundIn, Class returnType, String... fieldNames) {
        this(foundIn.getValue(), returnType, fieldNames);
    }

    public Field getValue(Class clazz) {
        for (WrappedField field : fields) {
            // Picks the first pair whose declaring class is clazz or a supertype of it, e.g.
            // GAME_PROFILE, declared on ENTITY_HUMAN, also matches an ENTITY_PLAYER object when
            // that class extends it.
            if (field.clazz.isAssignableFrom(clazz) || clazz.equals(field.clazz))
                return field.field;
        }
        return null;
    }

    /**
     * Returns null both when no pair matches the object's class and when the field itself holds
     * null, so callers cannot tell the two apart.
     */
    public Object get(Object instance) throws IllegalAccessException {
        Field f = getValue(instance.getClass());

        if (f == null)
            return null;

        // Access is granted on the shared Field object and stays granted for later calls.
        if (!f.isAccessible())
            f.setAccessible(true);

        return f.get(instance);
    }

    /**
     * Unlike get, an access failure is printed and swallowed, and an unmatched object is ignored,
     * so a set that found nothing leaves no trace.
     */
    public void set(Object o, Object newValue) {
        try {
            Field f = getValue(o.getClass());

            if (f == null)
                return;

            if (!f.isAccessible())
                f.setAccessible(true);

            f.set(o, newValue);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public String toString() {
        return "NMSFields{" +
                "fields=" + Arrays.toString(fields) +
                '}';
    }

    /**
     * One candidate location: the declaring class and the field resolved in it, or a null field
     * when every name failed.
     */
    private static class WrappedField {
        private Class clazz;
        private Field field;

        public WrappedField(Class clazz, String... field) {
            this.clazz = clazz;
            try {
                this.field = getField(clazz, field);
            } catch (NoSuchFieldException e) {
                this.field = null;
                // The failure is printed; the constant's constructor later drops this pair.
                e.printStackTrace();
            }
        }

        public WrappedField(NMSClasses clazz, String... field) {
            this(clazz.getValue(), field);
        }

        public WrappedField(Class clazz, Class returnType, String... field) {
            this.clazz = clazz;
            try {
                this.field = getField(clazz, returnType, field);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        public WrappedField(NMSClasses clazz, Class returnType, String... field) {
            this(clazz.getValue(), returnType, field);
        }

        /**
         * Tries names in order against fields declared by foundIn itself, not inherited ones, and
         * returns the first that exists; if none does, the exception from the last name is thrown.
         */
        protected Field getField(Class foundIn, String... possibleNames) throws NoSuchFieldException {
            NoSuchFieldException exception = null;
            for (String name : possibleNames)
                try {
                    return foundIn.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    exception = e;
                }
            throw exception;
        }

        /**
         * A field that exists but has the wrong type is skipped without being recorded. If every
         * name exists with the wrong type, a NoSuchFieldException naming the type is thrown.
         */
        protected Field getField(Class foundIn, Class type, String... possibleNames) throws NoSuchFieldException {
            NoSuchFieldException exception = null;
            for (String name : possibleNames)
                try {
                    Field f = foundIn.getDeclaredField(name);

                    // Exact type match: TEAM_PACK_OPTION asks for int.class, so if its first name
                    // "i" exists but is not an int, "g" is tried next; an Integer field would not
                    // match.
                    if (!f.getType().equals(type))
                        continue;

                    return f;
                } catch (NoSuchFieldException e) {
                    exception = e;
                }
            if (exception == null)
                exception = new NoSuchFieldException("No field of type " + type + " found");
            throw exception;
        }

        public String toString() {
            return "WrappedField{" +
                    "clazz=" + clazz +
                    ", field=" + field +
                    '}';
        }
    }
}
