// Stand-in for the build.codemodel.objectoriented module.
package build.codemodel.objectoriented.descriptor;

import build.codemodel.foundation.descriptor.FormalParameterDescriptor;
import build.codemodel.foundation.descriptor.Traitable;

import java.util.List;

/**
 * Describes a method by its formal parameters and its traits.
 */
public record MethodDescriptor(List<FormalParameterDescriptor> formalParameters, List<Object> traits)
    implements Traitable {
}
