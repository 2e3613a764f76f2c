/*
 * Models a method whose arguments are injected. At construction each formal parameter's type
 * becomes a dependency tied back to this point, carrying the qualifier annotations found by the
 * supplied extractor. Callers resolve those dependencies in order, then pass the values to inject,
 * which reflectively invokes the method on the target.
 */
package build.codemodel.dependency.injection;

import build.codemodel.foundation.descriptor.FormalParameterDescriptor;
import build.codemodel.foundation.descriptor.Traitable;
import build.codemodel.foundation.usage.AnnotationTypeUsage;
import build.codemodel.jdk.descriptor.JDKTypeDescriptor;
import build.codemodel.jdk.descriptor.MethodType;
import build.codemodel.objectoriented.descriptor.MethodDescriptor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

public class MethodInjectionPoint implements InjectionPoint {

  private final JDKTypeDescriptor typeDescriptor;
  private final MethodDescriptor methodDescriptor;
  /**
   * One entry per formal parameter, in declaration order, so entry i matches argument i passed to
   * inject.
   */
  private final ArrayList<Dependency> dependencies;

  private MethodInjectionPoint(final JDKTypeDescriptor typeDescriptor,
                               final MethodDescriptor methodDescriptor,
                               final Function<? super Traitable, Stream<AnnotationTypeUsage>>
                                   qualifierAnnotationExtractor
  ) {
    this.typeDescriptor = Objects.requireNonNull(typeDescriptor, "The TypeDescriptor must not be null");
    this.methodDescriptor = Objects.requireNonNull(methodDescriptor, "The MethodDescriptor must not be null");
    Objects.requireNonNull(qualifierAnnotationExtractor, "The Qualifier Annotation Extractor must not be null");

    // Copied to an array so the stream below can address parameters by index.
    final FormalParameterDescriptor[] formalParams = methodDescriptor.formalParameters()
        .toArray(FormalParameterDescriptor[]::new);

    // This reference escapes the constructor here, so both descriptor fields are assigned before
    // the list is built.
    this.dependencies = IntStream.range(0, formalParams.length)
        .mapToObj(i -> InjectionPointDependency.of(
            this,
            IndependentDependency.of(formalParams[i].type(), qualifierAnnotationExtractor))

        )
        .collect(Collectors.toCollection(ArrayList::new));
  }

  @Override
  public JDKTypeDescriptor typeDescriptor() {
    return this.typeDescriptor;
  }

  @Override
  public Stream<Dependency> dependencies() {
    return this.dependencies.stream();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> T inject(final Object target, final Object[] actualParameters) {
    // The reflective Method must be attached to the descriptor as a MethodType trait, or injection
    // fails immediately.
    final Method method = this.methodDescriptor.getTrait(MethodType.class)
        .map(MethodType::method)
        .orElseThrow(() -> new IllegalArgumentException(
            "MethodType is not defined for " + this.methodDescriptor));

    // trySetAccessible returns false instead of throwing when access is denied, and that case is
    // reported as an InjectionFailedException.
    if (method.trySetAccessible()) {
      try {
        // Unchecked cast: a void method yields null, and a mismatched type only fails as
        // ClassCastException where the caller assigns it.
        return (T) method.invoke(target, actualParameters);
      } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
        throw new InjectionFailedException(this, e);
      }
    } else {
      throw new InjectionFailedException(this, "Can't inject into " + method + " as it's inaccessible");
    }
  }

  public static MethodInjectionPoint of(final JDKTypeDescriptor typeDescriptor,
                                        final MethodDescriptor methodDescriptor,
                                        final Function<? super Traitable, Stream<AnnotationTypeUsage>>
                                            qualifierAnnotationExtractor
  ) {
    return new MethodInjectionPoint(typeDescriptor, methodDescriptor, qualifierAnnotationExtractor);
  }
}
