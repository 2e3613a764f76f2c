package build.codemodel.dependency.injection;

import java.util.Optional;

/**
 * Resolves the {@link Binding} that satisfies a {@link Dependency}, when it knows of one
 */
@FunctionalInterface
public interface Resolver<T> {

  /**
   * Returns the {@link Binding} for the specified {@link Dependency}, or nothing when this {@link Resolver}
   * can't satisfy it
   */
  Optional<? extends Binding<T>> resolve(Dependency dependency);

}
