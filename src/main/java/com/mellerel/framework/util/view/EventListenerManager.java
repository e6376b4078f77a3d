/*
 * Wires one annotated handler method to one view. It finds the view through ViewFinder, builds a
 * dynamic proxy of the listener interface named by the event annotation's EventBase, and installs
 * that proxy by calling the named setter reflectively. Any failure is logged, not thrown.
 */
package com.mellerel.framework.util.view;

import android.view.View;

import com.mellerel.framework.util.view.annotation.event.EventBase;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * 按事件注解上的 EventBase 给控件设置监听器, 事件发生时调用 handler 的方法
 */
public class EventListenerManager
{
	private EventListenerManager()
	{
	}

	public static void addEventMethod(ViewFinder finder, ViewInjectInfo info, Annotation eventAnnotation, final Object handler, final Method method)
	{
		try
		{
			View view = finder.findViewById((Integer) info.value, info.parentId);
			// A missing view is skipped silently, so a wrong id or parentId leaves the method
			// unbound.
			if (view == null)
			{
				return;
			}
			EventBase eventBase = eventAnnotation.annotationType().getAnnotation(EventBase.class);
			final String methodName = eventBase.methodName();
			Class<?> listenerType = eventBase.listenerType();
			Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] { listenerType }, new InvocationHandler()
			{
				@Override
				public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
				{
					// Only the callback named by EventBase reaches the handler, with the
					// listener's arguments passed through; any other interface method returns
					// null.
					if (m.getName().equals(methodName))
					{
						return method.invoke(handler, args);
					}
					if (m.getDeclaringClass() == Object.class)
					{
						// Object methods get identity behaviour: equals is true only for the same
						// proxy, hashCode is the identity hash, and toString gives the listener
						// interface name.
						return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : listenerType.getName();
					}
					return null;
				}
			});
			// The setter is looked up as a public method on the view's runtime class, with the
			// listener interface as its exact parameter type, e.g.
			// setOnClickListener(View.OnClickListener).
			view.getClass().getMethod(eventBase.listenerSetter(), listenerType).invoke(view, listener);
		}
		catch (Throwable e)
		{
			com.mellerel.framework.util.util.LogUtils.e(e.getMessage(), e);
		}
	}
}
