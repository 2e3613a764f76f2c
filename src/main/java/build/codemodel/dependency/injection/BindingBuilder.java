package build.codemodel.dependency.injection;

import java.lang.annotation.Annotation;
import java.util.function.Supplier;

/**
 * Configures a {@link Binding} created through the {@link Binder} DSL
 */
public interface BindingBuilder<T> {

  /**
   * Binds to the specified concrete {@link Class}, whose instances are created by the {@link Context}
   */
  BindingBuilder<T> to(Class<? extends T> concreteClass);

  /**
   * Binds to the values of the specified {@link Supplier}
   */
  BindingBuilder<T> to(Supplier<? extends T> supplier);

  /**
   * Places the binding in the specified scope (a scope annotation)
   */
  BindingBuilder<T> in(Class<? extends Annotation> scope);

}
