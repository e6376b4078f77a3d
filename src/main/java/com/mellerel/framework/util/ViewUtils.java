/*
 * Fills an object's views, resources, preferences and event handlers by reading annotations on its
 * class. Each inject overload only wraps its source (activity, view or preference group) in a
 * ViewFinder and passes the handler on to injectObject; the one-argument overloads use their
 * argument as the handler too. injectObject first calls setContentView when the class has
 * ContentView, then fills annotated fields, then registers annotated methods with
 * EventListenerManager, so the layout exists before views are looked up. Failures are logged per
 * item and do not stop the rest.
 */
package com.mellerel.framework.util;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.view.View;

import com.mellerel.framework.util.util.LogUtils;
import com.mellerel.framework.util.view.EventListenerManager;
import com.mellerel.framework.util.view.ResLoader;
import com.mellerel.framework.util.view.ViewFinder;
import com.mellerel.framework.util.view.ViewInjectInfo;
import com.mellerel.framework.util.view.annotation.ContentView;
import com.mellerel.framework.util.view.annotation.PreferenceInject;
import com.mellerel.framework.util.view.annotation.ResInject;
import com.mellerel.framework.util.view.annotation.ViewInject;
import com.mellerel.framework.util.view.annotation.event.EventBase;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ViewUtils {
	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		injectObject(activity, new ViewFinder(activity));
	}

	public static void inject(Object handler, PreferenceActivity activity) {
		injectObject(handler, new ViewFinder(activity));
	}

	public static void inject(PreferenceActivity activity) {
		injectObject(activity, new ViewFinder(activity));
	}

	public static void inject(Object handler, View view) {
		injectObject(handler, new ViewFinder(view));
	}

	public static void inject(Object handler, Activity activity) {
		injectObject(handler, new ViewFinder(activity));
	}

	public static void inject(View view) {
		injectObject(view, new ViewFinder(view));
	}
	
	public static void inject(Object handler, PreferenceGroup preference) {
		injectObject(handler, new ViewFinder(preference));
	}

	/**
	 * 注入所有属性
	 * 
	 * @param handler
	 * @param finder
	 */
	private static void injectObject(Object handler, ViewFinder finder) {
		// Only members declared on this runtime class are scanned below; fields and methods of
		// superclasses are not.
		Class<?> handlerType = handler.getClass();

		// inject contentView
		ContentView contentView = handlerType.getAnnotation(ContentView.class);
		if (contentView != null) {
			try {
				// getMethod also finds inherited public methods, so Activity's setContentView(int)
				// is found. A handler without one throws NoSuchMethodException, which is caught
				// and logged.
				Method setContentViewMethod = handlerType.getMethod("setContentView",
						int.class);
				setContentViewMethod.invoke(handler, contentView.value());
			} catch (Throwable e) {
				LogUtils.e(e.getMessage(), e);
			}
		}

		// inject view, res and preference fields
		Field[] fields = handlerType.getDeclaredFields();
		if (fields != null && fields.length > 0) {
			for (Field field : fields) {
				// inject view
				ViewInject viewInject = field.getAnnotation(ViewInject.class);
				// ResInject is checked only when ViewInject is absent, and PreferenceInject only
				// when both are absent, so the first matching annotation wins.
				if (viewInject != null) {
					try {
						View view = finder.findViewById(viewInject.value(), viewInject.parentId());
						// If no view is found, the field keeps its current value instead of being
						// set to null.
						if (view != null) {
							// setAccessible is needed so private fields can be written.
							field.setAccessible(true);
							field.set(handler, view);
						}
					} catch (Throwable e) {
						LogUtils.e(e.getMessage(), e);
					}
				} else {
					// inject res
					ResInject resInject = field.getAnnotation(ResInject.class);
					if (resInject != null) {
						try {
							Object res = ResLoader.loadRes(resInject.type(), finder.getContext(),
									resInject.id());
							if (res != null) {
								field.setAccessible(true);
								field.set(handler, res);
							}
						} catch (Throwable e) {
							LogUtils.e(e.getMessage(), e);
						}
					}
					else {
						PreferenceInject preferenceInject = field
								.getAnnotation(PreferenceInject.class);
						if (preferenceInject != null) {
							try {
								Preference preference = finder.findPreference(preferenceInject
										.value());
								if (preference != null) {
									field.setAccessible(true);
									field.set(handler, preference);
								}
							} catch (Throwable e) {
								LogUtils.e(e.getMessage(), e);
							}
						}
					}
				}
			}
		}

		// inject event
		Method[] methods = handlerType.getDeclaredMethods();
		if (methods != null && methods.length > 0) {
			for (Method method : methods) {
				Annotation[] annotations = method.getDeclaredAnnotations();
				if (annotations != null && annotations.length > 0) {
					for (Annotation annotation : annotations) {
						Class<?> annType = annotation.annotationType();
						// Only annotations whose own type carries EventBase count as event
						// annotations; any others on the method are skipped.
						if (annType.getAnnotation(EventBase.class) != null) {
							method.setAccessible(true);
							try {
								Method aMethod = annType.getDeclaredMethod("value");
								Method pMethod = null;
								try {
									// parentId is optional on event annotations; when it is
									// absent, pMethod stays null and every id gets parent 0.
									pMethod = annType.getDeclaredMethod("parentId");
								} catch (Throwable e) {
								}

								Object values = aMethod.invoke(annotation);
								Object parentIds = pMethod == null ? null : pMethod
										.invoke(annotation);

								int parentIdsLen = parentIds == null ? 0 : Array
										.getLength(parentIds);
								// value() is read as an array, so one method can be bound to
								// several ids. For example, values {a, b} with parentIds {p} give
								// (a, p) and (b, 0).
								int len = Array.getLength(values);
								for (int i = 0; i < len; i++) {
									ViewInjectInfo info = new ViewInjectInfo();
									info.value = Array.get(values, i);
									info.parentId = parentIdsLen > i ? (Integer) Array.get(parentIds, i) : 0;
									// Each id is registered once. Because the try encloses the
									// loop, a failure on one id also skips the rest of this
									// annotation's ids.
									EventListenerManager.addEventMethod(finder, info, annotation, handler, method);
								}
							} catch (Throwable e) {
								LogUtils.e(e.getMessage(), e);
							}
						}
					}
				}
			}
		}
	}

}
