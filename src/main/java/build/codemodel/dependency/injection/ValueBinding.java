package build.codemodel.dependency.injection;

/**
 * Represents a {@link Binding} which provides its value directly
 */
public interface ValueBinding<T> extends Binding<T> {

  /**
   * Returns the value (instance) for this Binding
   */
  T value();

}
