package build.codemodel.dependency.injection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Indicates a {@link Provides} method for a particular {@link Qualifier} annotation and
 * target unit (type/class)
 * </p>
 * <p>
 * The {@link Provides} annotation results in a method being converted into a {@link ValueBinding}
 * during the configuration process of a {@link Module#configure(Binder)} method
 * </p>
 * <p class="important">
 * There are a number of requirements for the method to be identified as a "Provider Method"
 *
 * <ol>
 * <li>The method accepts no parameters</li>
 * <li>The method must have given the annotation</li>
 * <li>The return type of the method must not be void</li>
 * <li>A Qualifier type must be given (a direct binding/provider method is not necessarily created without qualifiers)</li>
 *
 * </ol>
 * </p>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
@Inherited
public @interface Provides {

}
