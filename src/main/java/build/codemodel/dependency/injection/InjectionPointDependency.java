package build.codemodel.dependency.injection;

import build.codemodel.foundation.usage.TypeUsage;

/**
 * A {@link Dependency} as it is seen from the {@link InjectionPoint} that requires it
 */
public record InjectionPointDependency(InjectionPoint injectionPoint, Dependency dependency) implements Dependency {

  @Override
  public TypeUsage typeUsage() {
    return this.dependency.typeUsage();
  }

  @Override
  public String signature() {
    return this.dependency.signature();
  }

  public static InjectionPointDependency of(final InjectionPoint injectionPoint, final Dependency dependency) {
    return new InjectionPointDependency(injectionPoint, dependency);
  }
}
