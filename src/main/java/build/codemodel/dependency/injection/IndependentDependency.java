/*
 * Builds the string key under which dependencies and bindings are matched: the toString of each
 * qualifier annotation, then the type's signature, all joined by single spaces. Two dependencies
 * with the same qualifiers and type get equal signatures.
 */
package build.codemodel.dependency.injection;

import build.codemodel.foundation.descriptor.Traitable;
import build.codemodel.foundation.usage.AnnotationTypeUsage;
import build.codemodel.foundation.usage.NamedTypeUsage;
import build.codemodel.foundation.usage.TypeUsage;

import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A {@link Dependency} on a {@link TypeUsage}, whose signature is its qualifier annotations followed by
 * the type with its type arguments
 */
public record IndependentDependency(TypeUsage typeUsage, String signature) implements Dependency {

  private static String typeSignature(final TypeUsage typeUsage) {
    // A named type gives its canonical name followed, when it has type arguments, by those
    // arguments' own signatures in angle brackets, separated by a comma and a space, giving the
    // shape A<B, C<D>>.
    if (typeUsage instanceof NamedTypeUsage named) {
      return named.typeName().canonicalName() + (named.typeArguments().isEmpty() ? ""
          : named.typeArguments().stream().map(IndependentDependency::typeSignature)
              .collect(Collectors.joining(", ", "<", ">")));
    }
    // Any other kind of type usage falls back to its toString.
    return typeUsage.toString();
  }

  public static IndependentDependency of(final TypeUsage typeUsage,
                                         final Function<? super Traitable, Stream<AnnotationTypeUsage>>
                                             qualifierAnnotationExtractor) {
    Objects.requireNonNull(typeUsage, "The TypeUsage must not be null");
    return new IndependentDependency(typeUsage, Stream.concat(
            qualifierAnnotationExtractor.apply(typeUsage).map(each -> each.annotation().toString()),
            Stream.of(typeSignature(typeUsage)))
        .collect(Collectors.joining(" ")));
  }
}
