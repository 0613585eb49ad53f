/*
 * Stand-in for the absent hec.lang.annotation.Scriptable: marks the methods, constructors, fields
 * and types that scripts may call. Kept at run time so the scripting side can look for it.
 */
package hec.lang.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.TYPE})
public @interface Scriptable
{
}
