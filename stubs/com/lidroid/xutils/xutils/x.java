// Stand-in for the xUtils view injector (not the real library).
package com.lidroid.xutils.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.Event;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class x {
    private static final ViewInjector injector = new ViewInjector();

    private x() {
    }

    public static ViewInjector view() {
        return injector;
    }

    /**
     * Sets the @ViewInject fields of a holder and its superclasses to the views found under a root,
     * and makes its @Event methods the click listeners of the views with those ids.
     */
    public static class ViewInjector {

        public void inject(Activity activity) {
            inject(activity, activity.getWindow().getDecorView());
        }

        public void inject(View view) {
            inject(view, view);
        }

        public void inject(final Object handler, View root) {
            // This stub walks from the class up through its superclasses. When two levels bind a
            // click for the same id, the superclass's listener is set last and stays. xUtils
            // handles superclasses first, so there the subclass's listener stays.
            for (Class<?> c = handler.getClass(); c != null && !c.getName().startsWith("android.")
                    && !c.getName().startsWith("java."); c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    ViewInject vi = f.getAnnotation(ViewInject.class);
                    View v = vi == null ? null : root.findViewById(vi.value());
                    if (v != null) {
                        try {
                            f.setAccessible(true);
                            f.set(handler, v);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
                for (final Method m : c.getDeclaredMethods()) {
                    Event event = m.getAnnotation(Event.class);
                    if (event == null) {
                        continue;
                    }
                    m.setAccessible(true);
                    for (int id : event.value()) {
                        View v = root.findViewById(id);
                        if (v != null) {
                            // This stub always sets a click listener and ignores the annotation's
                            // type, while xUtils sets a listener of that type.
                            v.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        m.invoke(handler, view);
                                    } catch (InvocationTargetException e) {
                                        Throwable t = e.getCause();
                                        if (t instanceof RuntimeException) throw (RuntimeException) t;
                                        if (t instanceof Error) throw (Error) t;
                                        throw new RuntimeException(t);
                                    } catch (IllegalAccessException e) {
                                        throw new RuntimeException(e);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }
}
