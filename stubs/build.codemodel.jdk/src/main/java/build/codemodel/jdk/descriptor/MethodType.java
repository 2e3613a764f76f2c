// Stand-in for the build.codemodel.jdk module.
package build.codemodel.jdk.descriptor;

import java.lang.reflect.Method;

/**
 * The trait of a method's descriptor that holds the {@link Method} it describes.
 */
public record MethodType(Method method) {
}
