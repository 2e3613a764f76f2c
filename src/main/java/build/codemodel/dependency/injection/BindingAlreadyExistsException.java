package build.codemodel.dependency.injection;

/**
 * {@link InjectionException} thrown to indicate that a Binding was already created for a "bound to" type
 * and as a result, the {@link BindingBuilder} can't/won't configure the bindings
 */
public class BindingAlreadyExistsException extends InjectionException {

  public BindingAlreadyExistsException(final String message) {
    super(message);
  }
}
