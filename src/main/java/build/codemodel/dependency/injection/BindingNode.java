package build.codemodel.dependency.injection;

import build.codemodel.jdk.descriptor.JDKTypeDescriptor;

import java.lang.annotation.Annotation;

/**
 * Represents a Binding in the form which is Graphable
 */
public record BindingNode(JDKTypeDescriptor typeDescriptor, Class<? extends Annotation> scope,
                          Class<? extends Module> declaringModule, BindingKind kind) {

}
