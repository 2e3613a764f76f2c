package build.codemodel.dependency.injection;

import build.codemodel.foundation.descriptor.Traitable;
import build.codemodel.foundation.usage.AnnotationTypeUsage;
import build.codemodel.jdk.JDKCodeModel;

import jakarta.inject.Qualifier;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

/**
 * Makes root {@link Context}s, and holds what they share: the {@link JDKCodeModel} of the injected classes, the
 * qualifier extractor and the {@link Scope} of each scope annotation ({@link Singleton} is built in)
 */
public final class InjectionFramework {

  private final JDKCodeModel codeModel;
  private final Map<Class<? extends Annotation>, Scope> scopes;

  private InjectionFramework() {
    this.codeModel = JDKCodeModel.create();
    this.scopes = new ConcurrentHashMap<>();
    this.scopes.put(Singleton.class, InjectionFramework::singleton);
  }

  /**
   * Returns a new root {@link Context}
   */
  public Context newContext() {
    return InjectionContext.of(this, null);
  }

  /**
   * Registers the {@link Scope} of the specified scope annotation
   */
  public InjectionFramework addScope(final Class<? extends Annotation> scopeAnnotation, final Scope scope) {
    this.scopes.put(Objects.requireNonNull(scopeAnnotation, "The Scope Annotation must not be null"),
        Objects.requireNonNull(scope, "The Scope must not be null"));
    return this;
  }

  /**
   * The qualifier extractor: returns the qualifier annotations of the {@link Traitable}, being {@link SystemProperty}
   * and those annotated with {@link Qualifier}
   */
  public Stream<AnnotationTypeUsage> qualifiers(final Traitable traitable) {
    return traitable.traits(AnnotationTypeUsage.class)
        .filter(each -> each.annotation() instanceof SystemProperty
            || each.annotation().annotationType().isAnnotationPresent(Qualifier.class));
  }

  JDKCodeModel codeModel() {
    return this.codeModel;
  }

  /**
   * Returns the scope annotation on the element (one annotated with {@link jakarta.inject.Scope} or
   * {@link ScopeAnnotation}), or {@code null} when it has none
   */
  Class<? extends Annotation> scopeOf(final AnnotatedElement element) {
    return Stream.of(element.getAnnotations()).map(Annotation::annotationType)
        .filter(type -> type.isAnnotationPresent(jakarta.inject.Scope.class)
            || type.isAnnotationPresent(ScopeAnnotation.class))
        .findFirst().orElse(null);
  }

  Scope scope(final Class<? extends Annotation> scopeAnnotation) {
    return Optional.ofNullable(this.scopes.get(scopeAnnotation))
        .orElseThrow(() -> new InjectionException("No Scope is registered for @" + scopeAnnotation.getName()));
  }

  /**
   * The {@link Singleton} {@link Scope}: the first value of the binding is the value of the wrapper from then on
   */
  private static Binding<?> singleton(final ValueBinding<?> binding) {
    return new ValueBinding<Object>() {
      private Object instance;
      private boolean created;

      @Override
      public synchronized Object value() {
        if (!this.created) {
          this.instance = binding.value();
          this.created = true;
        }
        return this.instance;
      }

      @Override
      public Dependency dependency() {
        return binding.dependency();
      }
    };
  }

  public static InjectionFramework create() {
    return new InjectionFramework();
  }
}
