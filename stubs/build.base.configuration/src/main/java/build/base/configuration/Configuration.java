// Stand-in for the build.base.configuration module.
package build.base.configuration;

import java.util.List;
import java.util.Optional;

/**
 * An immutable set of {@link Option}s.
 */
public final class Configuration {

  private final List<Option> options;

  private Configuration(final List<Option> options) {
    this.options = options;
  }

  /**
   * Returns the {@link Option} of the specified class, when this {@link Configuration} holds one.
   */
  public <T> Optional<T> getOptional(final Class<T> optionClass) {
    return this.options.stream().filter(optionClass::isInstance).map(optionClass::cast).findFirst();
  }

  public static Configuration empty() {
    return of();
  }

  public static Configuration of(final Option... options) {
    return new Configuration(List.of(options));
  }
}
