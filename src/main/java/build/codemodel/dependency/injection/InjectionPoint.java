package build.codemodel.dependency.injection;

import build.codemodel.jdk.descriptor.JDKTypeDescriptor;

import java.util.stream.Stream;

/**
 * Represents a "point" (within a type) at which the injector could reasonably fulfill a dependency
 * and then perform "injection" (ex Field, Constructor, Method)
 *
 * An injection point is an abstraction which performs the following:
 *
 * <ol>
 *   <li>Defines the class type in which injection into a field/constructor/method takes place</li>
 *   <li>Defines the field/constructor/method which defines the "entry point" for the injection</li>
 *   <li>Defines the dependencies (resolvable) which may/will result in a "successful injection"</li>
 * </ol>
 */
public interface InjectionPoint {

  /**
   * Retrieves the {@link JDKTypeDescriptor} for the type which contains the "injection point"
   */
  JDKTypeDescriptor typeDescriptor();

  /**
   * Retrieves a stream of {@link Dependency}s required for successful injection
   */
  Stream<Dependency> dependencies();

  /**
   * <p>Injects the specified resolved parameters into the specified target</p>
   *
   * @param target to inject into
   * @param actualParameters the resolved values for the dependencies
   * @param <T> the result type
   * @return the result of the injection
   */
  <T> T inject(Object target, Object[] actualParameters);

}
