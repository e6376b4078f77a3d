/*
 * Meta-annotation for event annotations. EventListenerManager reads its three members to build the
 * listener proxy, so listenerSetter must name a public view method that takes exactly
 * listenerType.
 */
package com.mellerel.framework.util.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在事件注解上: 监听器接口, 设置监听器的方法名, 回调方法名
 * (如 View.OnClickListener, "setOnClickListener", "onClick")
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventBase
{
	Class<?> listenerType();

	String listenerSetter();

	String methodName();
}
