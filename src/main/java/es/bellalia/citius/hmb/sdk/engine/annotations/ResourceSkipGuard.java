package es.bellalia.citius.hmb.sdk.engine.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <b>Guards are executed after a resource reservation has finished. The following elements apply to Guard methods:</b>
 * <ul>
 * <li><b>RunGuard.</b> After resource setup.</li>
 * <li><b>SkipGuard.</b> Before task execution.</li>
 * <li><b>FinishGuard.</b> After dished completion.</li>
 * </ul>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ResourceSkipGuard {

    /**
     * Name of the guard that will be used for reporting.
     *
     * @return Name of the guard.
     */
    String name() default "";

    /**
     * <p>Guards applied for the resources listed in this property.</p>
     * <p>If undefined or empty, the Guard will be applied to all resources in the task.</p>
     *
     * @return Array of resources to apply the guard to.
     */
    String[] resource() default {};

}
