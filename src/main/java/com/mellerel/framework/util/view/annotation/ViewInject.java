/*
 * Marks a field with a view id and an optional parentId; ViewFinder.findViewById(id, parentId)
 * treats the default 0 as no parent.
 */
package com.mellerel.framework.util.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject
{
	int value();

	/* 父控件id */
	int parentId() default 0;
}
