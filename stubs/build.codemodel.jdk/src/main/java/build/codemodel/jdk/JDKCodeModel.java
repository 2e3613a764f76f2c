// Stand-in for the build.codemodel.jdk module.
package build.codemodel.jdk;

import build.codemodel.foundation.CodeModel;
import build.codemodel.foundation.descriptor.FormalParameterDescriptor;
import build.codemodel.foundation.descriptor.Traitable;
import build.codemodel.jdk.descriptor.JDKTypeDescriptor;
import build.codemodel.jdk.descriptor.MethodType;
import build.codemodel.objectoriented.descriptor.MethodDescriptor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

/**
 * A {@link CodeModel} of the classes loaded in this JVM, described as they are asked for.
 */
public final class JDKCodeModel implements CodeModel, Traitable {

  private final List<Object> traits = new CopyOnWriteArrayList<>();
  private final Map<Class<?>, JDKTypeDescriptor> typeDescriptors = new ConcurrentHashMap<>();

  private JDKCodeModel() {
  }

  @Override
  public List<Object> traits() {
    return this.traits;
  }

  /**
   * Returns the {@link JDKTypeDescriptor} of the specified class, with its declared methods.
   */
  public JDKTypeDescriptor typeDescriptor(final Class<?> type) {
    return this.typeDescriptors.computeIfAbsent(type, each -> new JDKTypeDescriptor(TypeUsages.typeName(each),
        Stream.of(each.getDeclaredMethods()).map(JDKCodeModel::describe).toList()));
  }

  private static MethodDescriptor describe(final Method method) {
    return new MethodDescriptor(Stream.of(method.getParameters())
        .map(parameter -> new FormalParameterDescriptor(
            TypeUsages.of(parameter.getParameterizedType(), parameter.getAnnotations())))
        .toList(), new ArrayList<>(List.of(new MethodType(method))));
  }

  public static JDKCodeModel create() {
    return new JDKCodeModel();
  }
}
