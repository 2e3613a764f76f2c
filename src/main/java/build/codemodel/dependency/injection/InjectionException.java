package build.codemodel.dependency.injection;

/**
 * The base class for all Exceptions thrown by the injection framework
 */
public class InjectionException extends RuntimeException {

  protected InjectionException() {
    super();
  }

  public InjectionException(final String message) {
    super(message);
  }

  public InjectionException(final Throwable cause) {
    super(cause);
  }

  protected InjectionException(final String message, final Throwable cause) {
    super(message, cause);
  }
}
