// Stand-in for the build.base.telemetry module.
package build.base.telemetry;

/**
 * Records what happens during a build, such as warnings.
 */
@FunctionalInterface
public interface TelemetryRecorder {

  /**
   * Records the specified warning.
   */
  void warn(String message);
}
