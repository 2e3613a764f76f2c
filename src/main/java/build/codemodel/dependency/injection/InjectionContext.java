/*
 * Keeps one context's bindings in a map keyed by dependency signature and answers each request
 * through a ChainedResolver built from its own lookup and the parent context's resolver. When that
 * finds nothing, the context falls back to binding an unqualified concrete class just in time.
 * Creating a class picks its constructor, resolves each parameter recursively through create, then
 * injects @Inject fields and methods, runs @PostInject methods and records the instance, so that
 * close runs @PreDestroy methods newest first. Bindings come from bind, bindSet and the @Provides
 * methods of installed modules; snapshot and validate walk the same entries.
 */
package build.codemodel.dependency.injection;

import build.codemodel.foundation.naming.TypeName;
import build.codemodel.foundation.usage.AnnotationTypeUsage;
import build.codemodel.foundation.usage.NamedTypeUsage;
import build.codemodel.foundation.usage.TypeUsage;
import build.codemodel.jdk.JDKCodeModel;
import build.codemodel.jdk.TypeUsages;
import build.codemodel.jdk.descriptor.JDKTypeDescriptor;
import build.codemodel.jdk.descriptor.MethodType;
import build.codemodel.objectoriented.descriptor.MethodDescriptor;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The {@link Context} made by an {@link InjectionFramework}: it holds its bindings by their signature, resolves
 * dependencies through its {@link ChainedResolver}, and creates, injects and destroys instances
 */
final class InjectionContext implements Context {

  /**
   * Used only to log the warnings that the wiring report compiler emits.
   */
  private static final System.Logger LOGGER = System.getLogger(InjectionContext.class.getName());

  private final InjectionFramework framework;
  private final ChainedResolver resolver;
  /**
   * Only one entry may hold a signature; register throws on a second one.
   */
  private final Map<String, Entry> bindings = new ConcurrentHashMap<>();
  /**
   * Entries made by create for unbound concrete classes. Because they are kept apart from the
   * bindings, they never appear in snapshot, validate or initializeEagerSingletons, and a later
   * bind of the same signature does not clash with them.
   */
  private final Map<String, Entry> justInTime = new ConcurrentHashMap<>();
  /**
   * Every injected instance is pushed here, so close pops the newest first.
   */
  private final Deque<Object> instances = new ConcurrentLinkedDeque<>();

  private InjectionContext(final InjectionFramework framework, final InjectionContext parent) {
    this.framework = Objects.requireNonNull(framework, "The InjectionFramework must not be null");
    // A root context has no parent resolver to chain.
    this.resolver = ChainedResolver.create(this::resolveOwn, parent == null ? null : parent.resolver());
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> BindingBuilder<T> bind(final Class<T> clazz) {
    // The entry is registered before the caller can call to, so a duplicate signature throws at
    // once. Binding the class to itself means a bare bind(X) builds X; a later to(Impl) replaces
    // the concrete class.
    return (BindingBuilder<T>) (BindingBuilder<?>) register(
        new Entry(dependencyOf(clazz), clazz, BindingKind.CLASS, null).to(clazz));
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> BindingBuilder<T> bind(final T instance) {
    // The key is the instance's runtime class, not a declared interface, and every request returns
    // this same instance.
    return (BindingBuilder<T>) (BindingBuilder<?>) register(
        new Entry(dependencyOf(instance.getClass()), instance.getClass(), BindingKind.VALUE, () -> instance));
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T> MultiBinder<T> bindSet(final Class<T> clazz) {
    // The key is the signature of a Set of the class, so a dependency on that Set finds this
    // entry.
    final Dependency dependency = IndependentDependency.of(new NamedTypeUsage(new TypeName(Set.class.getName()),
        List.of(TypeUsages.of(clazz)), new CopyOnWriteArrayList<>()), this.framework::qualifiers);
    // Unlike register, computeIfAbsent lets repeated bindSet calls for the same class share one
    // entry and add to one contributions list.
    final List<Supplier<?>> contributions = this.bindings.computeIfAbsent(dependency.signature(),
        signature -> new Entry(dependency, clazz, BindingKind.MULTI, null)).contributions;

    return new MultiBinder<>() {
      @Override
      public MultiBinder<T> add(final T value) {
        return add(() -> value);
      }

      @Override
      public MultiBinder<T> add(final Class<? extends T> concreteClass) {
        // Each call to value() builds a fresh instance through construct.
        return add(() -> (T) construct(concreteClass));
      }

      @Override
      public MultiBinder<T> add(final Supplier<? extends T> factory) {
        // Contributions stay in insertion order, so the LinkedHashSet made by value() follows the
        // order of add calls and collapses equal values.
        contributions.add(factory);
        return this;
      }
    };
  }

  // configures the module, then binds each of its @Provides methods
  @Override
  public Binder install(final Module module) {
    Context.super.install(module);
    // A null module skips the @Provides scan.
    if (module != null) {
      final JDKTypeDescriptor typeDescriptor = descriptor(module.getClass());
      typeDescriptor.methods().stream()
          .filter(each -> method(each).isAnnotationPresent(Provides.class))
          .forEach(each -> provide(module, typeDescriptor, each));
    }
    return this;
  }

  private void provide(final Module module, final JDKTypeDescriptor typeDescriptor, final MethodDescriptor descriptor) {
    final Method method = method(descriptor);
    // A @Provides method must take no parameters and return a value.
    if (method.getParameterCount() > 0 || method.getReturnType() == void.class) {
      throw new InjectionException("The @Provides method " + method + " must take no parameters and return a value");
    }
    final MethodInjectionPoint point = MethodInjectionPoint.of(typeDescriptor, descriptor, this.framework::qualifiers);
    // The key comes from the generic return type plus the method's own annotations. In the
    // example, name() is keyed as a @Named("name") String and so matches App's constructor
    // parameter. Unless a scope wraps it, every value() call invokes the method again.
    final Entry entry = register(new Entry(dependencyOf(method.getGenericReturnType(), method.getAnnotations()),
        method.getReturnType(), BindingKind.VALUE, () -> point.inject(module, new Object[0])));
    entry.scope = this.framework.scopeOf(method);
    // Recorded only so that the snapshot's BindingNode can name the providing module.
    entry.module = module.getClass();
  }

  @Override
  public <T> T create(final Class<T> clazz) {
    return create(TypeUsages.of(clazz));
  }

  @Override
  public <T> T create(final TypeUsage typeUsage) {
    return create(IndependentDependency.of(typeUsage, this.framework::qualifiers));
  }

  // the value of the binding that the resolver finds, else of one made just in time for the concrete class
  @Override
  public <T> T create(final Dependency dependency) {
    // The identity map only widens the Optional's type so that or can supply a Binding.
    // Just-in-time entries are cached per signature, so a scope annotation on the class is
    // honoured across calls. In the example, create(App.class) finds no binding, so App is bound
    // just in time and constructed.
    return valueOf(this.resolver.resolve(dependency).<Binding<?>>map(binding -> binding)
        .or(() -> concreteClass(dependency).map(type -> this.justInTime.computeIfAbsent(dependency.signature(),
            signature -> new Entry(dependency, type, BindingKind.CLASS, null).to(type)).scoped()))
        .orElseThrow(() -> new InjectionException("Nothing satisfies the dependency " + dependency.signature())));
  }

  @Override
  public <T> T inject(final T instance) {
    // Points run with fields and @Inject methods from the topmost superclass down, then all
    // @PostInject methods, and each resolves its own arguments through create.
    members(instance.getClass()).forEach(point -> point.inject(instance, valuesOf(point)));
    this.instances.push(instance);
    return instance;
  }

  @Override
  public Context snapshot(final Path directory) {
    final BindingGraphTrait graph = BindingGraphTrait.create();
    final Map<Entry, BindingNode> nodes = new HashMap<>();
    this.bindings.values().forEach(entry -> nodes.put(entry,
        graph.add(new BindingNode(descriptor(entry.type), entry.scope, entry.module, entry.kind))));
    // Targets are looked up only among this context's bindings, not in the resolver chain or the
    // just-in-time entries; any other dependency gets a null target and is recorded as
    // unsatisfied.
    nodes.forEach((entry, node) -> injectionPoints(entry).forEach(point -> point.dependencies().forEach(dependency ->
        graph.connect(node, new DependencyEdge(point, dependency), nodes.get(this.bindings.get(dependency.signature()))))));

    final JDKCodeModel codeModel = JDKCodeModel.create();
    codeModel.addTrait(graph);
    // The report is written as wiring-report.md inside the given directory.
    new WiringReportCompiler(directory.resolve("wiring-report.md"))
        .compile(codeModel, codeModel, message -> LOGGER.log(System.Logger.Level.WARNING, message));
    return this;
  }

  @Override
  public Context validate() {
    // Only CLASS entries have injection points, so value, supplier and set bindings are never
    // checked. A dependency counts as a problem only when neither the resolver nor a concrete
    // class can satisfy it. Every problem is collected before one ValidationException is thrown.
    final List<String> problems = this.bindings.values().stream()
        .flatMap(entry -> injectionPoints(entry).flatMap(InjectionPoint::dependencies)
            .filter(dependency -> this.resolver.resolve(dependency).isEmpty() && concreteClass(dependency).isEmpty())
            .map(dependency -> entry.dependency.signature() + " depends on " + dependency.signature()
                + ", which nothing satisfies"))
        .toList();
    if (!problems.isEmpty()) {
      throw new ValidationException(problems);
    }
    return this;
  }

  @Override
  public Context initializeEagerSingletons() {
    // Only entries scoped as Singleton are built here; the singleton wrapper from scoped() caches
    // the first value.
    this.bindings.values().stream().filter(entry -> entry.scope == Singleton.class)
        .forEach(entry -> valueOf(entry.scoped()));
    return this;
  }

  @Override
  public void close() {
    // @PreDestroy methods run from the topmost class down. Resolving their arguments may create
    // and push further instances, which this loop also drains.
    while (!this.instances.isEmpty()) {
      final Object instance = this.instances.pop();
      hierarchy(instance.getClass()).stream().flatMap(type -> methods(type, PreDestroy.class))
          .forEach(point -> point.inject(instance, valuesOf(point)));
    }
  }

  @Override
  public Context newContext() {
    return of(this.framework, this);
  }

  @Override
  public Resolver<Object> resolver() {
    return this.resolver;
  }

  @Override
  public Context addResolver(final Resolver<?> resolver) {
    this.resolver.addResolver(resolver);
    return this;
  }

  @Override
  public Context addResolver(
      final BiFunction<? super InjectionFramework, ? super Context, Resolver<?>> resolverFactory) {
    // The factory receives the framework and this context.
    return addResolver(resolverFactory.apply(this.framework, this));
  }

  // the bindings of this context, and a @SystemProperty's value (or its default)
  @SuppressWarnings("unchecked")
  private Optional<? extends Binding<Object>> resolveOwn(final Dependency dependency) {
    // An exact signature match wins. Otherwise a @SystemProperty dependency takes the system
    // property's value or its @Default; when neither exists, the null value empties the Optional
    // so that resolution carries on.
    final Entry entry = this.bindings.get(dependency.signature());
    if (entry != null) {
      return Optional.of((Binding<Object>) entry.scoped());
    }
    return annotation(dependency, SystemProperty.class)
        .map(property -> System.getProperty(property.value(),
            annotation(dependency, SystemProperty.Default.class).map(SystemProperty.Default::value).orElse(null)))
        .map(value -> new Entry(dependency, String.class, BindingKind.VALUE, () -> value));
  }

  private static <A extends Annotation> Optional<A> annotation(final Dependency dependency, final Class<A> type) {
    // The first annotation of the given type among the type usage's annotation traits.
    return dependency.typeUsage().traits(AnnotationTypeUsage.class).map(AnnotationTypeUsage::annotation)
        .filter(type::isInstance).map(type::cast).findFirst();
  }

  // the concrete class that an unqualified dependency names
  private Optional<Class<?>> concreteClass(final Dependency dependency) {
    // Only a named type without qualifiers that TypeUsages.getThreadContextClass can load, and
    // that is neither an interface nor abstract, qualifies; a qualified dependency never falls
    // back to a class.
    return Optional.of(dependency.typeUsage())
        .filter(typeUsage -> typeUsage instanceof NamedTypeUsage && this.framework.qualifiers(typeUsage).findAny().isEmpty())
        .flatMap(typeUsage -> TypeUsages.getThreadContextClass((NamedTypeUsage) typeUsage))
        .filter(type -> !type.isInterface() && !Modifier.isAbstract(type.getModifiers()));
  }

  private Object construct(final Class<?> type) {
    final InjectionPoint point = constructorOf(type);
    // Goes through inject, so every constructed instance also gets member injection and is
    // recorded for close.
    return inject(point.inject(null, valuesOf(point)));
  }

  private ConstructorInjectionPoint constructorOf(final Class<?> type) {
    final Constructor<?>[] constructors = type.getDeclaredConstructors();
    // The first @Inject constructor found is chosen, else a no-argument one; with neither, an
    // InjectionException is thrown.
    return ConstructorInjectionPoint.of(descriptor(type), Stream.of(constructors)
        .filter(each -> each.isAnnotationPresent(Inject.class)).findFirst()
        .or(() -> Stream.of(constructors).filter(each -> each.getParameterCount() == 0).findFirst())
        .orElseThrow(() -> new InjectionException(type.getName() + " has no @Inject or no-argument constructor")),
        this.framework::qualifiers);
  }

  private Stream<InjectionPoint> injectionPoints(final Entry entry) {
    // concreteClass is set by to(Class), which every CLASS entry has passed through.
    return entry.kind != BindingKind.CLASS ? Stream.empty()
        : Stream.concat(Stream.of(constructorOf(entry.concreteClass)), members(entry.concreteClass));
  }

  // the @Inject fields and methods of each class from the topmost, then the @PostInject methods
  private Stream<InjectionPoint> members(final Class<?> type) {
    final List<Class<?>> classes = hierarchy(type);
    return Stream.concat(classes.stream().flatMap(each -> Stream.<InjectionPoint>concat(
            Stream.of(each.getDeclaredFields()).filter(field -> field.isAnnotationPresent(Inject.class))
                .map(field -> FieldInjectionPoint.of(descriptor(each), field, this.framework::qualifiers)),
            methods(each, Inject.class))),
        classes.stream().flatMap(each -> methods(each, PostInject.class)));
  }

  private Stream<MethodInjectionPoint> methods(final Class<?> type, final Class<? extends Annotation> annotation) {
    final JDKTypeDescriptor typeDescriptor = descriptor(type);
    return typeDescriptor.methods().stream().filter(each -> method(each).isAnnotationPresent(annotation))
        .map(each -> MethodInjectionPoint.of(typeDescriptor, each, this.framework::qualifiers));
  }

  private static Method method(final MethodDescriptor descriptor) {
    // Throws NoSuchElementException when the descriptor has no MethodType trait.
    return descriptor.getTrait(MethodType.class).orElseThrow().method();
  }

  private static List<Class<?>> hierarchy(final Class<?> type) {
    final List<Class<?>> classes = new ArrayList<>();
    // The walk stops before Object, and inserting at the front puts the topmost class first: for C
    // extends B extends A it gives [A, B, C].
    for (Class<?> each = type; each != null && each != Object.class; each = each.getSuperclass()) {
      classes.add(0, each);
    }
    return classes;
  }

  private Object[] valuesOf(final InjectionPoint point) {
    // Values follow the point's dependency order; each goes through create, so it may itself be
    // built just in time.
    return point.dependencies().map(this::create).toArray();
  }

  @SuppressWarnings("unchecked")
  private <T> T valueOf(final Binding<?> binding) {
    // Entry is itself a ValueBinding and therefore takes the first branch; any other binding must
    // be a ClassBinding, or the cast throws ClassCastException.
    return (T) (binding instanceof ValueBinding<?> value ? value.value()
        : construct(((ClassBinding<?>) binding).concreteClass()));
  }

  private JDKTypeDescriptor descriptor(final Class<?> type) {
    return this.framework.codeModel().typeDescriptor(type);
  }

  private Dependency dependencyOf(final Type type, final Annotation... annotations) {
    // Uses the same key rule as create(TypeUsage), so bindings and requests agree.
    return IndependentDependency.of(TypeUsages.of(type, annotations), this.framework::qualifiers);
  }

  private Entry register(final Entry entry) {
    // putIfAbsent checks and inserts in one step, so two concurrent registrations cannot both
    // succeed.
    if (this.bindings.putIfAbsent(entry.dependency.signature(), entry) != null) {
      throw new BindingAlreadyExistsException("A binding already exists for " + entry.dependency.signature());
    }
    return entry;
  }

  static InjectionContext of(final InjectionFramework framework, final InjectionContext parent) {
    return new InjectionContext(framework, parent);
  }

  // a binding and its builder: its factory makes the value (a MULTI one's: the set of its contributions)
  private final class Entry implements ValueBinding<Object>, BindingBuilder<Object> {

    private final Dependency dependency;
    private final Class<?> type;
    /**
     * Read only for MULTI entries.
     */
    private final List<Supplier<?>> contributions = new CopyOnWriteArrayList<>();
    private BindingKind kind;
    private Supplier<?> factory;
    private Class<?> concreteClass;
    private Class<? extends Annotation> scope;
    private Class<? extends Module> module;
    /**
     * The scope wrapper, built on first use and reused after that.
     */
    private Binding<?> scoped;

    private Entry(final Dependency dependency, final Class<?> type, final BindingKind kind, final Supplier<?> factory) {
      this.dependency = dependency;
      this.type = type;
      this.kind = kind;
      this.factory = factory;
    }

    @Override
    public Dependency dependency() {
      return this.dependency;
    }

    @Override
    public Object value() {
      // A MULTI entry calls every contribution anew and returns a fresh set on each call.
      return this.kind == BindingKind.MULTI
          ? this.contributions.stream().map(Supplier::get).collect(Collectors.toCollection(LinkedHashSet::new))
          : this.factory.get();
    }

    @Override
    public Entry to(final Class<?> concreteClass) {
      this.kind = BindingKind.CLASS;
      this.concreteClass = concreteClass;
      // This overwrites a scope set earlier by in, so in must come after to.
      this.scope = InjectionContext.this.framework.scopeOf(concreteClass);
      this.factory = () -> construct(concreteClass);
      return this;
    }

    @Override
    public Entry to(final Supplier<?> supplier) {
      // Supplier entries have no injection points, keep any scope already set, and are built only
      // by calling the supplier.
      this.kind = BindingKind.SUPPLIER;
      this.factory = supplier;
      return this;
    }

    @Override
    public Entry in(final Class<? extends Annotation> scope) {
      // Takes effect only if scoped() has not yet built its wrapper.
      this.scope = scope;
      return this;
    }

    synchronized Binding<?> scoped() {
      if (this.scoped == null) {
        // The method is synchronized, so concurrent first calls share one wrapper; a scope with no
        // registered Scope throws InjectionException here.
        this.scoped = this.scope == null ? this : InjectionContext.this.framework.scope(this.scope).scope(this);
      }
      return this.scoped;
    }
  }
}
