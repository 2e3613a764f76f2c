// Stand-in for the build.codemodel.framework module.
package build.codemodel.framework.compiler;

import build.base.telemetry.TelemetryRecorder;
import build.codemodel.foundation.CodeModel;

/**
 * Compiles a target of a {@link CodeModel}, recording warnings through a {@link TelemetryRecorder}.
 */
public interface Compiler<T> {

  void compile(T target, CodeModel codeModel, TelemetryRecorder telemetryRecorder);
}
