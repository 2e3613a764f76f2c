// Stand-in for the build.codemodel.jdk module.
package build.codemodel.jdk;

import build.codemodel.foundation.naming.TypeName;
import build.codemodel.foundation.usage.AnnotationTypeUsage;
import build.codemodel.foundation.usage.NamedTypeUsage;
import build.codemodel.foundation.usage.TypeUsage;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Makes {@link TypeUsage}s of {@link Type}s and finds the classes that they name.
 */
public final class TypeUsages {

  private TypeUsages() {
  }

  /**
   * Returns the {@link TypeUsage} of the specified {@link Type}, carrying the annotations of that use
   * as {@link AnnotationTypeUsage} traits.
   */
  public static TypeUsage of(final Type type, final Annotation... annotations) {
    final List<Object> traits = Stream.of(annotations).map(AnnotationTypeUsage::new)
        .collect(Collectors.toCollection(CopyOnWriteArrayList::new));

    if (type instanceof ParameterizedType parameterized) {
      return new NamedTypeUsage(typeName((Class<?>) parameterized.getRawType()),
          Stream.of(parameterized.getActualTypeArguments()).map(TypeUsages::of).toList(), traits);
    }
    return new NamedTypeUsage(type instanceof Class<?> clazz ? typeName(clazz) : new TypeName(type.getTypeName()),
        List.of(), traits);
  }

  static TypeName typeName(final Class<?> type) {
    return new TypeName(Objects.requireNonNullElse(type.getCanonicalName(), type.getName()));
  }

  /**
   * Loads the class named by the {@link NamedTypeUsage} with the thread's context class loader; the
   * canonical name of a nested class is tried with each of its last dots in turn read as a $.
   */
  public static Optional<Class<?>> getThreadContextClass(final NamedTypeUsage typeUsage) {
    String name = typeUsage.typeName().canonicalName();
    while (true) {
      try {
        return Optional.of(Class.forName(name, false, Thread.currentThread().getContextClassLoader()));
      } catch (final ClassNotFoundException e) {
        final int dot = name.lastIndexOf('.');
        if (dot < 0) {
          return Optional.empty();
        }
        name = name.substring(0, dot) + '$' + name.substring(dot + 1);
      }
    }
  }
}
