/*
 * Resolves a dependency by asking resolvers in list order and returning the first present binding,
 * or empty when none binds it. The create factory drops null resolvers, and addResolver skips null
 * too.
 */
package build.codemodel.dependency.injection;

import build.base.foundation.stream.Streams;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * This class represents a {@link Resolver} which employs a "chain of responsibility" to resolve the
 * {@link Binding}s; the first {@link Resolver} that resolves a {@link Binding} wins
 */
public class ChainedResolver implements Resolver<Object> {

  /**
   * The copy-on-write list lets resolve loop over a snapshot while addResolver appends, so
   * additions during a lookup do not disturb it.
   */
  private final CopyOnWriteArrayList<Resolver<Object>> resolvers;

  @SuppressWarnings("unchecked")
  private ChainedResolver(final Resolver<?>... resolvers) {
    this.resolvers = Streams.of(resolvers)
        .filter(Objects::nonNull)
        .map(each -> (Resolver<Object>) each)
        .collect(Collectors.toCollection(CopyOnWriteArrayList::new));

  }

  @Override
  public Optional<? extends Binding<Object>> resolve(final Dependency dependency) {
    for (final Resolver<Object> resolver : this.resolvers) {
      final Optional<? extends Binding<Object>> resolved = resolver.resolve(dependency);

      if (resolved.isPresent())
        return resolved;
    }

    return Optional.empty();
  }

  @SuppressWarnings("unchecked")
  public ChainedResolver addResolver(final Resolver<?> resolver) {
    // New resolvers go to the end of the chain, so earlier ones take precedence for the same
    // dependency.
    if (resolver != null)
      this.resolvers.add((Resolver<Object>) resolver);
    return this;
  }

  public static ChainedResolver create(final Resolver<?>... resolvers) {
    return new ChainedResolver(resolvers);
  }
}
