/*
 * Field annotation kept at runtime so reflection can read the entity property name bound to a view
 * field.
 */
package core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 与 @ViewInject 一同标在控件字段上：value 为实体中对应的属性名，空则用字段本身的名字。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BeanInject {
    String value() default "";
}
