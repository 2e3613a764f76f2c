/*
 * Immutable pairing of an injection point with one dependency it requires.
 */
package build.codemodel.dependency.injection;

public record DependencyEdge(InjectionPoint injectionPoint, Dependency dependency) {

}
