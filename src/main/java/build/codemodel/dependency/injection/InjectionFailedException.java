/*
 * Signals a failed injection and names the canonical name of the injection point's type in its
 * message. The first constructor unwraps an InvocationTargetException so that its cause is what
 * the invoked constructor or method itself threw.
 */
package build.codemodel.dependency.injection;

import java.lang.reflect.InvocationTargetException;

/**
 * {@link InjectionException} thrown when injecting through an {@link InjectionPoint} fails
 */
public class InjectionFailedException extends InjectionException {

  public InjectionFailedException(final InjectionPoint injectionPoint, final Throwable cause) {
    super("Injection into " + injectionPoint.typeDescriptor().typeName().canonicalName() + " failed",
        cause instanceof InvocationTargetException ? cause.getCause() : cause);
  }

  public InjectionFailedException(final InjectionPoint injectionPoint, final String message) {
    super("Injection into " + injectionPoint.typeDescriptor().typeName().canonicalName() + " failed: " + message);
  }
}
