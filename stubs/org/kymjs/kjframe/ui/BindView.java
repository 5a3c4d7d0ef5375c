// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for KJFrame: its view-binding annotation. A field marked with it is set to the view
 * with the given id by {@link AnnotateUtil#initBindView(Object, android.view.View)}; with
 * click = true the owner (a View.OnClickListener) becomes that view's click listener.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
    int id();

    boolean click() default false;
}
