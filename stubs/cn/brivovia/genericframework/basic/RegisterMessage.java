// Stand-in for the host's module framework (not rebuilt): marks a controller method that handles
// the named message, and the thread it is handled on.
package cn.brivovia.genericframework.basic;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RegisterMessage {
    String name();

    ThreadMode threadMode() default ThreadMode.POSTING;
}
