package build.codemodel.dependency.injection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Identifies methods to be invoked on an instance after construction and
 * dependency injection. This allows "initialization" logic to be made available
 * after "construction" which is allowed to use injected dependencies.
 * </p>
 *
 * <p class="important">
 * The requirements of a {@link PostInject} annotated method are:
 *
 * <ol>
 *   <li>No qualifier annotations are allowed</li>
 *   <li>Any input parameters are to be treated as dependencies and will be fulfilled by the
 *   {@link Context}</li>
 *   <li>Not allowed to return any kind of value</li>
 * </ol>
 * </p>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
public @interface PostInject {

}
