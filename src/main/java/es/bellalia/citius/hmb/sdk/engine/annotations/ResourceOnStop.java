package es.bellalia.citius.hmb.sdk.engine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Methods annotated with <b>this</b> annotation will be executed if the resource is stopped.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResourceOnStop {

    /**
     * OnStop method name.
     *
     * @return Name of the method.
     */
    String name() default "";

    /**
     * Resources used for this onStop method. If no resource is selected, the OnStop method will be executed for
     * all the resources in the task.
     *
     * @return Array of resources.
     */
    String[] resource() default {};

}
