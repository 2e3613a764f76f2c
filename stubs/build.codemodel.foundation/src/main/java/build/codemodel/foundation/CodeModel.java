// Stand-in for the build.codemodel.foundation module.
package build.codemodel.foundation;

/**
 * A model of code: its types and what is known of them.
 */
public interface CodeModel {
}
