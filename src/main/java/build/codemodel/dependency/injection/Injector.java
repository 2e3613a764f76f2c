package build.codemodel.dependency.injection;

/**
 * <p>
 * <i>Injectables</i> are nothing without something that <i>triggers</i> the injection into them.
 * </p>
 * <p>
 * An {@link Injector} simply provides a means to
 * <ol>
 *   <li>Instantiate, if necessary, an object, perform the relevant injections (fields and methods)</li>
 *   <li>Invoke any {@link PostInject} methods in the injectable object</li>
 * </ol>
 * </p>
 */
@FunctionalInterface
public interface Injector {

  /**
   * <p>Attempts to perform the necessary injections into the specified instance</p>
   *
   * @param instance to injected into
   * @param <T> the type of the injectable (result type)
   * @return either the same instance or a new instance (semantics determined by implementing system)
   */
  <T> T inject(T instance) throws InjectionException;

}
