// Stand-in for the build.codemodel.foundation module.
package build.codemodel.foundation.descriptor;

import build.codemodel.foundation.usage.TypeUsage;

/**
 * Describes a formal parameter by the {@link TypeUsage} of its type.
 */
public record FormalParameterDescriptor(TypeUsage type) {
}
