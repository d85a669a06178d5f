package be.telmemex.packets.core;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Allows access of methods of annotated classes in {@link NMSClasses}
 * <p/>
 * Do not trust this blindly, use NMSMethods2 with manual retrieved method instead!
 *
 */
@Deprecated
public enum NMSMethods {

    /**
     * Each constant resolves its method once, when the enum class is first loaded; a lookup that
     * fails is dropped silently rather than failing class initialisation.
     */
    ADD_BEFORE(NMSClasses.CHANNEL_PIPELINE.getValue(), new Class[]{String.class, String.class, NMSClasses.CHANNEL_HANDLER.getValue()}, new String[]{"addBefore"}),
    SERIALIZE(NMSClasses.CHAT_SERIALIZER.getValue(), NMSClasses.I_CHAT_BASE_COMPONENT.getValue(), new String[]{"a", "func_150696_a"}),
    CLEAR(NMSClasses.ABSTRACT_SET_MULTIMAP.getValue(), new String[]{"clear"}),
    DECODE_BASE_64(NMSClasses.BASE64.getValue(), String.class, new String[]{"decodeBase64"}),
    ENCODE_BASE_64_STRING(NMSClasses.BASE64.getValue(), byte[].class, new String[]{"encodeBase64String"}),
    GET(NMSClasses.CHANNEL_PIPELINE.getValue(), String.class, new String[]{"get"}),
    GET_ENTITY_PLAYER(NMSClasses.CRAFT_PLAYER.getValue(), new String[]{"getHandle"}),
    ENTRIES(NMSClasses.ABSTRACT_SET_MULTIMAP.getValue(), new String[]{"entries"}),
    /**
     * Two candidate owner classes are tried; whichever resolves is kept, and getValue picks the
     * first whose class matches the caller's.
     */
    PIPELINE(new WrappedMethod(false, NMSClasses.CHANNEL.getValue(), new String[]{"pipeline"}), new WrappedMethod(false, NMSClasses.CHANNEL_PROPERTY_ACCESS.getValue(), new String[]{"pipeline"})),
    /**
     * Index 0 selects the first public method named "put" in the order returned by getMethods,
     * which the reflection API does not guarantee to be stable.
     */
    PUT(NMSClasses.ABSTRACT_SET_MULTIMAP.getValue(), 0, new String[]{"put"}),
    REMOVE(NMSClasses.CHANNEL_PIPELINE.getValue(), String.class, new String[]{"remove"}),
    TO_I_CHAT_BASE_COMPONENT(NMSClasses.CHAT_SERIALIZER.getValue(), String.class, new String[]{"a", "func_150699_a"}),
    /**
     * The owner class is the declared type of the player connection field, so this constant
     * depends on NMSFields having resolved that field first.
     */
    SEND_PACKET(NMSFields.PLAYER_CONNECTION.getValue(NMSClasses.ENTITY_PLAYER.getValue()).getType(), NMSClasses.PACKET.getValue(), new String[]{"sendPacket", "func_147359_a"}),
    PLAYER_WORLD_SERVER(NMSClasses.CRAFT_WORLD.getValue(), new String[]{"getHandle"});


    private WrappedMethod[] methods;

    /**
     * Only wrappers that resolved both a class and a method are kept, so getValue never returns a
     * method for an unresolved class. If nothing resolved, the array is empty and every lookup
     * returns null.
     */
    NMSMethods(WrappedMethod... methods) {
        List<WrappedMethod> methodList = new ArrayList<>();
        for (WrappedMethod m : methods) {
            if (m.method == null || m.clazz == null) {
                continue;
            }
            methodList.add(m);
        }
        this.methods = methodList.toArray(new WrappedMethod[methodList.size()]);
    }

    //region Builder
    NMSMethods(Class foundIn, String... methodNames) {
        this(new WrappedMethod(false, foundIn, methodNames));
    }

    NMSMethods(Class foundIn, Class argument, String... methodNames) {
        this(foundIn, new Class[]{argument}, methodNames);
    }

    NMSMethods(Class foundIn, Class[] argument, String... methodNames) {
        this(new WrappedMethod(false, foundIn, argument, methodNames));
    }

    NMSMethods(Class foundIn, int index, String... methodNames) {
        this(new WrappedMethod(false, foundIn, index, methodNames));
    }
    //endregion

    /**
     * Gets the associated {@link Method} with the given {@link Class} or null if not found.
     *
     * @param clazz the {@code Class} to get the {@code Method} for.
     * @return the {@code Method} or null if not found.
     */
    public Method getValue(Class clazz) {
        for (WrappedMethod method : methods) {
            if (method.clazz == null) {
                continue;
            }

            // Matches when the stored class is the given class or one of its supertypes, so a
            // subclass instance still finds a method declared higher up.
            if (method.clazz.isAssignableFrom(clazz) || clazz.equals(method.clazz)) {
                return method.method;
            }
        }

        return null;
    }

    /**
     * Attempts to invoke an associated and found {@link Method} with the given {@link Class} as if it was a <b>static</b>
     * {@code Method}.
     *
     * @param clazz the {@code Class} to get the associated {@code Method} for.
     * @param args  the arguments to supply to the {@code Method}.
     * @return the {@code Object} returned, or null if no {@code Method} was found.
     * @throws InvocationTargetException from {@link Method#invoke(Object, Object...)}
     * @throws IllegalAccessException    from {@link Method#invoke(Object, Object...)}
     */
    public Object invoke(Class clazz, Object... args) throws InvocationTargetException, IllegalAccessException {
        // Passes null as the receiver, so this works only for static methods; an instance method
        // throws from invoke.
        Method method = getValue(clazz);
        if (method != null) {
            return method.invoke(null, args);
        }

        return null;
    }

    /**
     * Attempts to invoke an associated and found {@link Method} with the given {@link Object}.
     *
     * @param instance the {@code Object} to get the associated {@code Method} for.
     * @param args  the arguments to supply to the {@code Method}.
     * @return the {@code Object} returned, or null if no {@code Method} was found.
     * @throws InvocationTargetException from {@link Method#invoke(Object, Object...)}
     * @throws IllegalAccessException    from {@link Method#invoke(Object, Object...)}
     */
    @Nullable
    public Object invoke(Object instance, Object... args) throws InvocationTargetException, IllegalAccessException {
        // Looks up by the runtime class of the instance; a null instance throws
        // NullPointerException here.
        final Method m = getValue(instance.getClass());
        if (m == null) {
            return null;
        }

        return m.invoke(instance, args);
    }

    @Override
    public String toString() {
        return "NMSMethods{" +
                "methods=" + methods +
                '}';
    }

    private static class WrappedMethod {
        private Class clazz;
        private Method method;

        WrappedMethod(boolean printTrace, Class foundIn, String... methodNames) {
            try {
                this.clazz = foundIn;
                this.method = getMethod(foundIn, null, methodNames);
            } catch (Exception e) {
                if (printTrace) {
                    e.printStackTrace();
                }
            }
        }

        WrappedMethod(boolean printTrace, Class foundIn, Class[] argument, String... methodNames) {
            try {
                this.clazz = foundIn;
                this.method = getMethod(foundIn, argument, methodNames);
            } catch (Exception e) {
                if (printTrace) {
                    e.printStackTrace();
                }
            }
        }

        WrappedMethod(boolean printTrace, Class foundIn, int index, String... methodNames) {
            try {
                this.clazz = foundIn;
                this.method = getMethod(foundIn, index, methodNames);
            } catch (Exception e) {
                if (printTrace) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Names are tried in order and the first declared match wins. A null args array means no
         * parameters. Only methods declared directly on the class are seen, not inherited ones.
         * With no names at all, exception is still null and throwing it raises
         * NullPointerException, which the constructors swallow.
         */
        protected Method getMethod(Class clazz, Class<?>[] args, String... possibleNames) throws NoSuchMethodException {
            NoSuchMethodException exception = null;
            for (String name : possibleNames) {
                try {
                    Method m = clazz.getDeclaredMethod(name, args);
                    if (!m.isAccessible()) {
                        m.setAccessible(true);
                    }

                    return m;
                } catch (NoSuchMethodException e) {
                    exception = e;
                }
            }

            throw exception;
        }

        /**
         * Counts same-named public methods, inherited ones included, and returns the one at
         * position index. When nothing matches, exception was never assigned, so the throw raises
         * NullPointerException, which the caller's catch absorbs and leaves method null.
         */
        protected Method getMethod(Class clazz, int index, String... possibleNames) throws NoSuchMethodException {
            NoSuchMethodException exception = null;
            for (String name : possibleNames) {
                int i = 0;
                for (Method m : clazz.getMethods()) {
                    if (m.getName().equals(name)) {

                        if (i == index) {
                            if (!m.isAccessible()) {
                                m.setAccessible(true);
                            }
                            return m;
                        }

                        i++;
                    }
                }

            }

            throw exception;
        }

        @Override
        public String toString() {
            return "WrappedMethod{" +
                    "clazz=" + clazz +
                    ", method=" + method +
                    '}';
        }
    }
}
