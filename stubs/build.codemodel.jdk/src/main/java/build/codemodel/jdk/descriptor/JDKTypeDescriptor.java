// Stand-in for the build.codemodel.jdk module.
package build.codemodel.jdk.descriptor;

import build.codemodel.foundation.naming.TypeName;
import build.codemodel.objectoriented.descriptor.MethodDescriptor;

import java.util.List;

/**
 * Describes a class by its name and its declared methods.
 */
public record JDKTypeDescriptor(TypeName typeName, List<MethodDescriptor> methods) {
}
