package build.codemodel.dependency.injection;

import build.codemodel.foundation.usage.TypeUsage;

import java.nio.file.Path;
import java.util.function.BiFunction;

public interface Context extends Injector, Binder, AutoCloseable {

  /**
   * <p>Retrieves a {@link BindingBuilder} for the specific type and instance;</p>
   * <p>
   * An anonymous, final {@link ValueBinding} is created with the specified instance
   * and the {@link BindingBuilder} is returned for further configuration (such as a qualifier
   * or scope)
   */
  <T> BindingBuilder<T> bind(T instance);

  /**
   * Obtains (creates) an instance of the specified class.
   */
  <T> T create(Class<T> clazz) throws InjectionException;

  /**
   * Obtains (creates) an instance of the specified type usage (essentially just treating it
   * as the alternate)
   */
  <T> T create(TypeUsage typeUsage) throws InjectionException;

  <T> T create(Dependency dependency) throws InjectionException;

  /**
   * Returns a snapshot of the Resolver/Injector state at time called...
   */
  Context snapshot(Path directory);

  Context validate();

  Context initializeEagerSingletons();

  @Override
  void close();

  Context newContext();

  Resolver<Object> resolver();

  Context addResolver(Resolver<?> resolver);

  Context addResolver(
      BiFunction<? super InjectionFramework, ? super Context, Resolver<?>> resolverFactory
  );

}
