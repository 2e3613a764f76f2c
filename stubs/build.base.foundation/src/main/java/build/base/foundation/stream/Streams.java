// Stand-in for the build.base.foundation module.
package build.base.foundation.stream;

import java.util.Arrays;
import java.util.stream.Stream;

/**
 * Helpers for {@link Stream}s.
 */
public final class Streams {

  private Streams() {
  }

  /**
   * Returns a {@link Stream} of the specified values; a {@code null} array is an empty {@link Stream}.
   */
  @SafeVarargs
  public static <T> Stream<T> of(final T... values) {
    return values == null ? Stream.empty() : Arrays.stream(values);
  }
}
