package build.codemodel.dependency.injection;

import build.base.configuration.Configuration;
import build.base.configuration.Option;
import build.codemodel.foundation.usage.NamedTypeUsage;
import build.codemodel.foundation.usage.TypeUsage;
import build.codemodel.jdk.TypeUsages;

import java.util.Optional;

/**
 * Resolves a dependency to the configuration instance itself or to an Option held by it; anything
 * else resolves to empty.
 */
public class ConfigurationResolver implements Resolver<Object> {

  private final Configuration configuration;

  private ConfigurationResolver(final Configuration configuration) {
    // A null configuration becomes empty, so resolve never dereferences null.
    this.configuration = configuration != null ? configuration : Configuration.empty();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Optional<? extends Binding<Object>> resolve(final Dependency dependency) {
    final TypeUsage typeUsage = dependency.typeUsage();

    if (typeUsage instanceof NamedTypeUsage namedTypeUsage) {
      try {
        // A class that can't be loaded is thrown only to reach the catch below, which turns it
        // into an empty result.
        final Class<?> requiredClass = TypeUsages.getThreadContextClass(namedTypeUsage)
            .orElseThrow(() -> new ClassNotFoundException("Could not resolve class for " + namedTypeUsage));

        // let's see if the dependency matches the concrete class implementation of the configuration instance
        // if it does, we will bind to this instance directly...
        if (requiredClass.isInstance(configuration)) {
          return Optional.of(new ValueBinding<Object>() {
            @Override
            public Object value() {
              return ConfigurationResolver.this.configuration;
            }

            @Override
            public Dependency dependency() {
              return dependency;
            }
          });
        }

        // Otherwise, we will verify if this is an option type
        if (Option.class.isAssignableFrom(requiredClass)) {
          // Empty when the configuration yields no option of this class, so a later resolver in a
          // chain can still try.
          return this.configuration.<Object>getOptional((Class<Object>) requiredClass)
              .map(option -> new ValueBinding<Object>() {

                @Override
                public Object value() {
                  return option;
                }

                @Override
                public Dependency dependency() {
                  return dependency;
                }

              });
        }
      } catch (ClassNotFoundException e) {
        // the class can't be resolved, so there is nothing to bind
        return Optional.empty();
      }
    }
    return Optional.empty();
  }

  public static ConfigurationResolver of(final Configuration configuration) {
    return new ConfigurationResolver(configuration);
  }

}
