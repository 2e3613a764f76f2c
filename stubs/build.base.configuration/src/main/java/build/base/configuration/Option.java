// Stand-in for the build.base.configuration module.
package build.base.configuration;

/**
 * A value held by a {@link Configuration}, found by its class.
 */
public interface Option {
}
