package build.codemodel.dependency.injection;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>This is an injectable qualifier which can be applied to a property (field, member) of a type
 * or to the parameters of a method which may be called. This injectable qualifier indicates that
 * a System Property should be retrieved from the injector (similar to the other methods of injecting
 * different, more complex system components).</p>
 * <p class="note">
 * Specification of a {@link SystemProperty} in an injectable field or injectable method parameter
 * is the only way to retrieve System Properties.<br>
 * Non-Injectable invocations of {@link System#getProperty(String)} will not be retrieved by
 * this mechanism!
 * </p>
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.PARAMETER})
public @interface SystemProperty {

  String value();

  @Documented
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD, ElementType.PARAMETER})
  @interface Default {
    String value();
  }
}
