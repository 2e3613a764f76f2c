/*
 * Tests the two Resolver implementations without a Context: ConfigurationResolver answering from a
 * Configuration and the Options it holds, and ChainedResolver trying its resolvers in order.
 */
package build.codemodel.dependency.injection;

import build.base.configuration.Configuration;
import build.base.configuration.Option;
import build.codemodel.jdk.TypeUsages;
import org.junit.jupiter.api.Test;

import java.util.Optional;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ResolverTest {

  record Port(int value) implements Option {
  }

  record Host(String value) implements Option {
  }

  /**
   * Builds an unqualified dependency on the raw class. A new framework supplies only its qualifier
   * extractor, which finds nothing because no annotations are given.
   */
  private static Dependency on(final Class<?> type) {
    return IndependentDependency.of(TypeUsages.of(type), InjectionFramework.create()::qualifiers);
  }

  private static Object value(final Optional<? extends Binding<Object>> binding) {
    // The cast expects these resolvers to answer with ValueBindings; orElseThrow fails the test
    // when nothing resolved.
    return ((ValueBinding<Object>) binding.orElseThrow()).value();
  }

  @Test
  void configurationResolverResolvesTheConfigurationAndTheOptionsItHolds() {
    final Port port = new Port(80);
    final Configuration configuration = Configuration.of(port);
    final ConfigurationResolver resolver = ConfigurationResolver.of(configuration);

    assertSame(configuration, value(resolver.resolve(on(Configuration.class))));
    assertSame(port, value(resolver.resolve(on(Port.class))));
    // Host is an Option that the configuration lacks, and String is not an Option at all, so both
    // resolve to nothing.
    assertTrue(resolver.resolve(on(Host.class)).isEmpty());
    assertTrue(resolver.resolve(on(String.class)).isEmpty());
  }

  @Test
  void chainedResolverAnswersWithTheFirstResolverThatResolves() {
    final Configuration first = Configuration.empty();
    // The first resolver always answers empty, so the chain must move on. Both
    // ConfigurationResolvers could satisfy Configuration, and assertSame with first shows that the
    // earlier one wins.
    final ChainedResolver resolver = ChainedResolver.create(dependency -> Optional.empty(),
        ConfigurationResolver.of(first), ConfigurationResolver.of(Configuration.empty()));

    assertSame(first, value(resolver.resolve(on(Configuration.class))));
    assertTrue(resolver.resolve(on(String.class)).isEmpty());
  }
}
