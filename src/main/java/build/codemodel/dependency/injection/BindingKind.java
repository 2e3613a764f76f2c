package build.codemodel.dependency.injection;

/**
 * This enumeration defines the Various types of {@link Binding}s that are supported within this system
 */
public enum BindingKind {
  VALUE, CLASS, SUPPLIER, MULTI
}
