// Stand-in for the build.codemodel.foundation module.
package build.codemodel.foundation.naming;

/**
 * The name of a type.
 */
public record TypeName(String canonicalName) {
}
