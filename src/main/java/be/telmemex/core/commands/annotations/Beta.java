/*
 * Marker annotation for types, kept at runtime; it has no members, so it only tags a class.
 */
package be.telmemex.core.commands.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Beta{

}
