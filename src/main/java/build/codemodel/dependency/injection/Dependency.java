package build.codemodel.dependency.injection;

import build.codemodel.foundation.usage.TypeUsage;

/**
 * Represents a dependency which is required to be resolved by the injector
 */
public interface Dependency {

  /**
   * Returns the {@link TypeUsage} of this dependency; this is the "type" for which we'd like an
   * injectable instance resolved
   */
  TypeUsage typeUsage();

  /**
   * <p>
   * Returns a "signature" for this {@link Dependency}...
   * </p>
   * <p>
   * When two {@link Dependency} instances have the same signature, they will represent the
   * same dependency requirement
   * </p>
   */
  String signature();

}
