package build.codemodel.dependency.injection;

@FunctionalInterface
public interface Module {

  /**
   * Configures the bindings of this module (instance) using the specified {@link Binder}
   * <b>Dependency Injection DSL</b>
   */
  void configure(Binder binder);
}
