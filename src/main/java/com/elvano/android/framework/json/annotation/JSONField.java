/*
 * Kept at run time so reflection can read it on fields and methods; name defaults to empty, and
 * both direction flags default to true.
 */
package com.elvano.android.framework.json.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * JSON 键名与是否参与序列化/反序列化. JsonUtils 按字段绑定, 方法上的注解只为标明该方法不是属性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface JSONField {

    String name() default "";

    boolean serialize() default true;

    boolean deserialize() default true;
}
