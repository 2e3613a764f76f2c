package build.codemodel.dependency.injection;

/**
 * <p>The {@link Scope} function takes the "original" binding and creates a wrapper {@link Binding}
 * for a specific type (the original binding is placed inside/underneath of the newly generated
 * wrapper binding which provides "the scoping" for the original binding</p>
 */
@FunctionalInterface
public interface Scope {

  /**
   * Builds the Scoped {@link Binding} for the specified {@link ValueBinding} instance by wrapping
   * it within the newly formed {@link Binding}
   */
  Binding<?> scope(ValueBinding<?> binding);

}
