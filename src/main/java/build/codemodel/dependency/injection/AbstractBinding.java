/*
 * Base for bindings that stores the non-null dependency each binding resolves and returns it from
 * dependency().
 */
package build.codemodel.dependency.injection;

import java.util.Objects;

public abstract class AbstractBinding<T> implements Binding<T> {

  private final Dependency dependency;

  protected AbstractBinding(final Dependency dependency) {
    this.dependency = Objects.requireNonNull(dependency, "The Dependency must not be null");
  }

  @Override
  public Dependency dependency() {
    return this.dependency;
  }

}
