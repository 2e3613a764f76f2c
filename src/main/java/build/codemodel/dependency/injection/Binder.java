package build.codemodel.dependency.injection;

import java.util.function.Consumer;

/**
 * Binder is used by an injector during module configuration to support a unified "DSL" for the configuration of
 * an Injector (Context).
 * See {@link Injector} for more information.
 */
public interface Binder {

  /**
   * Returns a {@link BindingBuilder} to be used for configuring the binding for the specified {@link
   * Class} unit/type
   */
  <T> BindingBuilder<T> bind(Class<T> clazz);

  /**
   * Returns a {@link MultiBinder} to be used for configuring a set of bindings for the
   * specified {@link Class} unit/type
   */
  <T> MultiBinder<T> bindSet(Class<T> clazz);

  /**
   * Installs the specified {@link Module} into in "self"; a {@code null} module is ignored
   */
  default Binder install(final Module module) {
    if (null != module)
      module.configure(this);

    return this;
  }

  /**
   * Passes "self" to the specified {@link Consumer} (if not {@code null}) and returns "self" so that
   * configuration can be used in a fluent manner
   */
  default Binder configure(final Consumer<? super Binder> consumer) {
    if (consumer != null)
      consumer.accept(this);

    return this;
  }
}
