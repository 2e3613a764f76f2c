package build.codemodel.dependency.injection;

/**
 * Represents a Binding as declared by a {@link Module};
 */
public interface Binding<T> {

  /**
   * Returns the {@link Dependency} associated with this Binding
   */
  Dependency dependency();

}
