// Stand-in for the build.codemodel.foundation module.
package build.codemodel.foundation.descriptor;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Something that holds traits: objects found by their class.
 */
public interface Traitable {

  /**
   * Returns the modifiable list of traits, in the order they were added.
   */
  List<Object> traits();

  default <T> Stream<T> traits(final Class<T> traitClass) {
    return traits().stream().filter(traitClass::isInstance).map(traitClass::cast);
  }

  default <T> Optional<T> getTrait(final Class<T> traitClass) {
    return traits(traitClass).findFirst();
  }

  default void addTrait(final Object trait) {
    traits().add(trait);
  }
}
