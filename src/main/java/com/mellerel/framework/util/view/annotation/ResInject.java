/*
 * Marks a field with a resource id and a ResType that names the kind of value; both are visible at
 * runtime.
 */
package com.mellerel.framework.util.view.annotation;

import com.mellerel.framework.util.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject
{
	int id();

	ResType type();
}
