// Stand-in for the build.codemodel.foundation module.
package build.codemodel.foundation.usage;

import java.lang.annotation.Annotation;

/**
 * A use of an annotation.
 */
public record AnnotationTypeUsage(Annotation annotation) {
}
