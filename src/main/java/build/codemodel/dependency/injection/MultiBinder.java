package build.codemodel.dependency.injection;

import java.util.function.Supplier;

/**
 * <p>
 * The {@link MultiBinder} supports a grouping of values similar to a traditional
 * Java Container Class like a Collection or Map, but it differs from how a
 * collection/container would be used in traditional programming as a single,
 * instance variable is sometimes more desirable to <i>inject</i> into a class
 * than each <i>binding</i> to the collection individually.
 * </p>
 *
 * Example:
 * <pre>
 * <code>
 *   public class ConfigurationModule implements Module {
 *     @Override
 *     public void configure(final Binder binder) {
 *       binder.bindSet(Route.class)
 *         .add(CreateEmployeeRoute.class)
 *         .add(UpdateEmployeeRoute.class);
 *     }
 *   }
 * </code>
 * </pre>
 */
public interface MultiBinder<T> {

  /**
   * Adds the specified value to the "collection"/"contributions" of instances bound to the
   * generic type
   */
  MultiBinder<T> add(T value);

  /**
   * Adds the specified implementation class to the "collection"/"contributions" of concrete
   * class bindings bound to the generic type
   */
  MultiBinder<T> add(Class<? extends T> concreteClass);

  /**
   * Adds the specified {@link Supplier}/factory to the "collection"/"contributions" of factory
   * bindings bound to the generic type
   */
  MultiBinder<T> add(Supplier<? extends T> factory);

}
