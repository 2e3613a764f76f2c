/*
 * Turns one reflected field into an injection point with exactly one dependency, built from the
 * field's generic type and annotations. Unlike a constructor point it creates nothing: inject
 * writes the resolved value into an existing target and returns null, so callers resolve the
 * single dependency first and pass it as the only array element.
 */
package build.codemodel.dependency.injection;

import build.codemodel.foundation.descriptor.Traitable;
import build.codemodel.foundation.usage.AnnotationTypeUsage;
import build.codemodel.jdk.TypeUsages;
import build.codemodel.jdk.descriptor.JDKTypeDescriptor;

import java.lang.reflect.Field;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * An {@link InjectionPoint} that sets a {@link Field} to its one dependency
 */
public class FieldInjectionPoint implements InjectionPoint {

  private final JDKTypeDescriptor typeDescriptor;
  private final Field field;
  private final Dependency dependency;

  private FieldInjectionPoint(final JDKTypeDescriptor typeDescriptor,
                              final Field field,
                              final Function<? super Traitable, Stream<AnnotationTypeUsage>>
                                  qualifierAnnotationExtractor
  ) {
    this.typeDescriptor = Objects.requireNonNull(typeDescriptor, "The TypeDescriptor must not be null");
    this.field = Objects.requireNonNull(field, "The Field must not be null");
    // The dependency is wrapped with this point so it carries which point requires it.
    this.dependency = InjectionPointDependency.of(this, IndependentDependency.of(
        TypeUsages.of(field.getGenericType(), field.getAnnotations()), qualifierAnnotationExtractor));
  }

  @Override
  public JDKTypeDescriptor typeDescriptor() {
    return this.typeDescriptor;
  }

  @Override
  public Stream<Dependency> dependencies() {
    return Stream.of(this.dependency);
  }

  /**
   * Sets the field of the target to the one actual parameter; returns {@code null}
   */
  @Override
  public <T> T inject(final Object target, final Object[] actualParameters) {
    try {
      // Allows writing private fields; if access is refused, the RuntimeException is caught below.
      this.field.setAccessible(true);
      // Only the first element is read. An empty array raises ArrayIndexOutOfBoundsException and a
      // null target for an instance field raises NullPointerException; both are runtime exceptions
      // and are wrapped below.
      this.field.set(target, actualParameters[0]);
      return null;
    } catch (final ReflectiveOperationException | RuntimeException e) {
      throw new InjectionFailedException(this, e);
    }
  }

  public static FieldInjectionPoint of(final JDKTypeDescriptor typeDescriptor,
                                       final Field field,
                                       final Function<? super Traitable, Stream<AnnotationTypeUsage>>
                                           qualifierAnnotationExtractor
  ) {
    return new FieldInjectionPoint(typeDescriptor, field, qualifierAnnotationExtractor);
  }
}
