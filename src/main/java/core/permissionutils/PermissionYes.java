/*
 * Runtime-retained method annotation carrying an int request code, which defaults to 0 when
 * omitted.
 */
package core.permissionutils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PermissionYes {

    /**
     * @return requestCode.
     */
    int value() default 0;

}
