// Stand-in for the build.codemodel.foundation module.
package build.codemodel.foundation.usage;

import build.codemodel.foundation.descriptor.Traitable;

/**
 * A use of a type, with the traits (such as annotations) of that use.
 */
public interface TypeUsage extends Traitable {
}
