/*
 * Turns a reflected constructor into an injection point that builds new instances. At construction
 * each constructor parameter, with its generic type and annotations, becomes a dependency keyed by
 * its qualifiers and type and tied back to this point. A caller resolves those dependencies in
 * order and hands the values to inject, which calls the constructor and wraps any failure in an
 * InjectionFailedException.
 */
package build.codemodel.dependency.injection;

import build.codemodel.foundation.descriptor.Traitable;
import build.codemodel.foundation.usage.AnnotationTypeUsage;
import build.codemodel.jdk.TypeUsages;
import build.codemodel.jdk.descriptor.JDKTypeDescriptor;

import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * An {@link InjectionPoint} that creates an instance through a {@link Constructor}, its parameters being the
 * dependencies
 */
public class ConstructorInjectionPoint implements InjectionPoint {

  private final JDKTypeDescriptor typeDescriptor;
  private final Constructor<?> constructor;
  private final List<Dependency> dependencies;

  private ConstructorInjectionPoint(final JDKTypeDescriptor typeDescriptor,
                                    final Constructor<?> constructor,
                                    final Function<? super Traitable, Stream<AnnotationTypeUsage>>
                                        qualifierAnnotationExtractor
  ) {
    this.typeDescriptor = Objects.requireNonNull(typeDescriptor, "The TypeDescriptor must not be null");
    this.constructor = Objects.requireNonNull(constructor, "The Constructor must not be null");
    // There is one dependency per parameter in declaration order, so the array given to inject
    // must follow the same order; a no-argument constructor gives an empty list.
    this.dependencies = Stream.of(constructor.getParameters())
        .map(parameter -> (Dependency) InjectionPointDependency.of(this, IndependentDependency.of(
            TypeUsages.of(parameter.getParameterizedType(), parameter.getAnnotations()), qualifierAnnotationExtractor)))
        .toList();
  }

  @Override
  public JDKTypeDescriptor typeDescriptor() {
    return this.typeDescriptor;
  }

  @Override
  public Stream<Dependency> dependencies() {
    return this.dependencies.stream();
  }

  /**
   * Creates a new instance with the specified parameters; the target is not used
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> T inject(final Object target, final Object[] actualParameters) {
    try {
      // Lets private and package-private constructors be called; if the module system refuses
      // access, the resulting RuntimeException is wrapped below.
      this.constructor.setAccessible(true);
      return (T) this.constructor.newInstance(actualParameters);
    } catch (final ReflectiveOperationException | RuntimeException e) {
      // Runtime errors are caught too, such as an IllegalArgumentException for a wrong argument
      // count; the exception unwraps an InvocationTargetException, so its cause is what the
      // constructor itself threw.
      throw new InjectionFailedException(this, e);
    }
  }

  public static ConstructorInjectionPoint of(final JDKTypeDescriptor typeDescriptor,
                                             final Constructor<?> constructor,
                                             final Function<? super Traitable, Stream<AnnotationTypeUsage>>
                                                 qualifierAnnotationExtractor
  ) {
    return new ConstructorInjectionPoint(typeDescriptor, constructor, qualifierAnnotationExtractor);
  }
}
