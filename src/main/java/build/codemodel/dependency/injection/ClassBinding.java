package build.codemodel.dependency.injection;

/**
 * Represents a {@link Binding} which is defined by its Concrete Class type
 */
public interface ClassBinding<T> extends Binding<T> {

  /**
   * Returns the concrete implementation {@link Class} associated with this Binding
   */
  Class<? extends T> concreteClass();

}
