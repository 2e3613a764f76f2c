// Stand-in for the build.codemodel.foundation module.
package build.codemodel.foundation.usage;

import build.codemodel.foundation.naming.TypeName;

import java.util.List;

/**
 * A {@link TypeUsage} of a named type with its type arguments.
 */
public record NamedTypeUsage(TypeName typeName, List<TypeUsage> typeArguments, List<Object> traits)
    implements TypeUsage {
}
