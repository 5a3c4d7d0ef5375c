// Stand-in for KJFrame: see the class comment below.
package org.kymjs.kjframe.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for KJFrame: the code's obfuscated name of the view-binding annotation
 * (org.kymjs.kjframe.ui.BindView). a = the view id, b = click (the owner becomes the view's
 * click listener). Bound by {@link org.kymjs.kjframe.ui.AnnotateUtil#initBindView}.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface b_2 {
    int a();

    boolean b() default false;
}
