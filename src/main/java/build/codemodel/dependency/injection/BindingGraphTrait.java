package build.codemodel.dependency.injection;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

/**
 * The trait of a code model that holds the graph of {@link BindingNode}s, joined by the {@link DependencyEdge}s
 * of their injection points to the bindings that satisfy them
 */
public final class BindingGraphTrait {

  /**
   * A {@link DependencyEdge} of a {@link BindingNode} that no binding satisfies
   */
  public record UnsatisfiedDependency(BindingNode from, DependencyEdge edge) {

  }

  // the edges of each node, each mapped to the node that satisfies it (null when none does)
  private final Map<BindingNode, Map<DependencyEdge, BindingNode>> edges = new IdentityHashMap<>();

  private BindingGraphTrait() {
  }

  /**
   * Adds the specified {@link BindingNode} and returns it
   */
  public BindingNode add(final BindingNode node) {
    this.edges.computeIfAbsent(Objects.requireNonNull(node, "The BindingNode must not be null"),
        each -> new IdentityHashMap<>());
    return node;
  }

  /**
   * Adds the {@link DependencyEdge} from a {@link BindingNode} to the one that satisfies it ({@code null} when none)
   */
  public void connect(final BindingNode from, final DependencyEdge edge, final BindingNode to) {
    this.edges.get(add(from)).put(edge, to);
  }

  public Stream<BindingNode> bindings() {
    return this.edges.keySet().stream();
  }

  public Stream<BindingNode> dependenciesOf(final BindingNode node) {
    return this.edges.getOrDefault(node, Map.of()).values().stream().filter(Objects::nonNull).distinct();
  }

  public Stream<BindingNode> dependentsOf(final BindingNode node) {
    return this.edges.entrySet().stream().filter(entry -> entry.getValue().containsValue(node)).map(Map.Entry::getKey);
  }

  public Stream<UnsatisfiedDependency> unsatisfiedDependencies() {
    return this.edges.entrySet().stream().flatMap(entry -> entry.getValue().entrySet().stream()
        .filter(edge -> edge.getValue() == null)
        .map(edge -> new UnsatisfiedDependency(entry.getKey(), edge.getKey())));
  }

  public static BindingGraphTrait create() {
    return new BindingGraphTrait();
  }
}
