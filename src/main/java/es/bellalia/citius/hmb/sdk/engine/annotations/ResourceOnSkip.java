package es.bellalia.citius.hmb.sdk.engine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods annotated with <b>this</b> annotation will be executed if the resource is skipped.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResourceOnSkip {

    /**
     * OnSkip method name.
     *
     * @return Name of the method.
     */
    String name() default "";

    /**
     * Resources used for this onSkip method. If no resource is selected, the OnSkip method will be executed for
     * all the resources in the task.
     *
     * @return Array of resources.
     */
    String[] resource() default {};

}
