// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.ui;

import android.view.View;

import java.lang.reflect.Field;

/**
 * Stand-in for KJFrame: binds the fields of an activity or fragment that carry
 * {@link BindView} to the views under a root view.
 */
public class AnnotateUtil {

    /**
     * Sets every field of owner (its own class and its superclasses up to the Android and Java
     * classes) marked with BindView to root.findViewById(id); when click is true and owner
     * is a View.OnClickListener, owner becomes the view's click listener. An id missing from the
     * layout leaves the field null.
     */
    public static void initBindView(Object owner, View root) {
        for (Class<?> cls = owner.getClass(); cls != null && !isFrameworkClass(cls); cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                int id = bindView.id();
                boolean click = bindView.click();
                View view = root.findViewById(id);
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("cannot bind field " + field.getName(), e);
                }
                if (click && view != null && owner instanceof View.OnClickListener) {
                    view.setOnClickListener((View.OnClickListener) owner);
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> cls) {
        String name = cls.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }
}
