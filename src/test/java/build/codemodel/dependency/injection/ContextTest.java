/*
 * Exercises a Context end to end through small nested fixture classes. The tests cover binding and
 * creation, the order of injection, resolution through parents and added resolvers, modules and
 * set multibindings, scopes and lifecycle callbacks, validation and the wiring report. JUnit makes
 * a new test instance for each test method, so each test gets a fresh InjectionFramework and root
 * Context from the instance fields, and no binding carries over from one test to another.
 */
package build.codemodel.dependency.injection;

import build.base.configuration.Configuration;
import build.codemodel.jdk.JDKCodeModel;
import build.codemodel.jdk.TypeUsages;
import jakarta.inject.Inject;
import jakarta.inject.Named;
import jakarta.inject.Singleton;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.*;

class ContextTest {

  interface Greeter {
  }

  static class Hello implements Greeter {
  }

  @Singleton
  static class Log {
    final List<Object> entries = new ArrayList<>();
  }

  static class Service {
    final Greeter greeter;
    @Inject
    Hello hello;
    String home;
    boolean ready;

    @Inject
    Service(final Greeter greeter) {
      this.greeter = greeter;
    }

    @Inject
    void home(@SystemProperty("context.test.home") @SystemProperty.Default("nowhere") final String home) {
      this.home = home;
    }

    @PostInject
    void ready(final Log log) {
      // ready is true only if hello and home are already non-null, so it shows that field and
      // method injection ran before this post-inject call.
      this.ready = this.hello != null && this.home != null && log != null;
    }
  }

  static class Needy {
    @Inject
    @Named("missing")
    Hello hello;
  }

  static class Failing {
    /**
     * The exception thrown here is expected to come back as the cause of an
     * InjectionFailedException.
     */
    Failing() {
      throw new IllegalStateException("constructor");
    }
  }

  static class FailingMethod {
    @Inject
    void fail() {
      throw new IllegalStateException("method");
    }
  }

  static class Names implements Module {
    @Override
    public void configure(final Binder binder) {
      // Contributes two Greeters to one set, an instance and a class; the test adds a third
      // through a supplier.
      binder.bindSet(Greeter.class).add(new Hello()).add(Hello.class);
    }

    @Provides
    @Named("greeting")
    @Singleton
    String greeting() {
      return "hi";
    }
  }

  static class Greeted {
    @Inject
    @Named("greeting")
    String greeting;
    @Inject
    Set<Greeter> greeters;
  }

  static class Refused implements Module {
    @Override
    public void configure(final Binder binder) {
    }

    @Provides
    void nothing() {
    }
  }

  /**
   * A custom scope marked with ScopeAnnotation rather than jakarta.inject.Scope, and
   * InjectionFramework.scopeOf accepts either marker. RUNTIME retention is needed because scopeOf
   * reads annotations through reflection.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @ScopeAnnotation
  @interface Session {
  }

  @Session
  static class InSession {
  }

  static class Destroyed {
    @Inject
    Log log;

    @PreDestroy
    void destroy() {
      this.log.entries.add(this);
    }
  }

  /**
   * A singleton whose constructor writes itself to the Log, so the Log shows whether it was
   * created, and how many times.
   */
  @Singleton
  static class Eager {
    @Inject
    Eager(final Log log) {
      log.entries.add(this);
    }
  }

  /**
   * A singleton that depends on the unscoped Hello; the snapshot test expects the report to show
   * this edge from singleton to prototype.
   */
  @Singleton
  static class Prototyped {
    @Inject
    Hello hello;
    @Inject
    Greeter greeter;
  }

  private final InjectionFramework framework = InjectionFramework.create();
  /**
   * The root context under test. Some tests also make a child of it, or a second root from the
   * same framework.
   */
  private final Context context = this.framework.newContext();

  // binding and creation

  @Test
  void createsBoundValuesClassesSuppliersAndUnboundConcreteClasses() {
    this.context.bind(Greeter.class).to(Hello.class);
    this.context.bind(Hello.class);
    this.context.bind(CharSequence.class).to(() -> "supplied");
    // An instance binding is keyed by the class of the value, so asking for Integer gives 42.
    this.context.bind(42);

    assertInstanceOf(Hello.class, this.context.create(Greeter.class));
    assertInstanceOf(Hello.class, this.context.create(TypeUsages.of(Hello.class)));
    assertEquals("supplied", this.context.create(CharSequence.class));
    // Asks for Integer through an explicit Dependency whose qualifiers come from the framework's
    // extractor. TypeUsages.of is given no annotations here, so the dependency has no qualifier.
    assertEquals(42, this.context.<Integer>create(IndependentDependency.of(TypeUsages.of(Integer.class),
        this.framework::qualifiers)));
    // Log has no binding, so this expects a concrete class with no binding to be created on
    // demand.
    assertNotNull(this.context.create(Log.class));
  }

  @Test
  void injectsTheConstructorThenFieldsAndMethodsThenPostInject() {
    // Greeter is an interface that Service's constructor needs, so it must be bound before
    // creation.
    this.context.bind(Greeter.class).to(Hello.class);
    final Service service = this.context.create(Service.class);
    assertInstanceOf(Hello.class, service.greeter);
    assertEquals("nowhere", service.home);
    assertTrue(service.ready);

    // inject works on an existing object and calls no constructor, so greeter stays null while the
    // field, the method and PostInject still run.
    final Service injected = this.context.inject(new Service(null));
    assertNull(injected.greeter);
    assertTrue(injected.ready);
  }

  @Test
  void injectsASystemPropertyOrItsDefault() {
    // The property is JVM-wide, so the finally block clears it; otherwise other tests would see
    // "/home" instead of the default.
    System.setProperty("context.test.home", "/home");
    try {
      assertEquals("/home", this.context.inject(new Service(null)).home);
    } finally {
      System.clearProperty("context.test.home");
    }
  }

  @Test
  void resolvesOwnBindingsThenTheParentsThenAddedResolvers() {
    final Context other = this.framework.newContext();
    other.bind("other");
    other.bind(7);
    this.context.bind("parent");
    final Configuration configuration = Configuration.empty();
    // other is a separate root that the child reaches only through the added resolver. String
    // still gives "parent" although other binds "other", because the parent is asked before added
    // resolvers. Integer has no binding in the child or the parent, so it comes from other as 7.
    final Context child = this.context.newContext()
        .addResolver((framework, context) -> other.resolver())
        .addResolver(ConfigurationResolver.of(configuration));
    child.bind(Greeter.class).to(Hello.class);

    assertEquals("parent", child.create(String.class));
    assertEquals(7, child.<Integer>create(Integer.class));
    assertSame(configuration, child.create(Configuration.class));
    assertInstanceOf(Hello.class, child.create(Greeter.class));
    // The child's Greeter binding can't be seen from its parent.
    assertThrows(InjectionException.class, () -> this.context.create(Greeter.class));
  }

  @Test
  void failsOnAnUnsatisfiedQualifiedDependencyADoubleBindingAndAThrowingInjection() {
    final InjectionException unsatisfied = assertThrows(InjectionException.class,
        () -> this.context.create(Needy.class));
    // The message ends with the unsatisfied dependency, the qualifier annotation written first and
    // then the type.
    assertTrue(unsatisfied.getMessage().endsWith(
        "@jakarta.inject.Named(\"missing\") build.codemodel.dependency.injection.ContextTest.Hello"));

    this.context.bind(Greeter.class).to(Hello.class);
    // A second binding for the same type in the same context throws, even though no target is
    // given.
    assertThrows(BindingAlreadyExistsException.class, () -> this.context.bind(Greeter.class));

    assertEquals("constructor", assertThrows(InjectionFailedException.class,
        () -> this.context.create(Failing.class)).getCause().getMessage());
    assertEquals("method", assertThrows(InjectionFailedException.class,
        () -> this.context.create(FailingMethod.class)).getCause().getMessage());
  }

  // modules and multibindings

  @Test
  void installsProvidesMethodsAndContributionsToASet() {
    // install returns the context, so one module and a lambda module both contribute to the same
    // Greeter set.
    this.context.install(new Names()).configure(binder -> binder.bindSet(Greeter.class).add(Hello::new));
    final Greeted greeted = this.context.create(Greeted.class);
    assertEquals("hi", greeted.greeting);
    // Two contributions from Names plus one from the supplier give 3. Hello does not override
    // equals, so the set keeps all three distinct objects.
    assertEquals(3, greeted.greeters.size());
  }

  /**
   * refusesAProvidesMethodWithoutAValue: see the Refused fixture above.
   */
  @Test
  void refusesAProvidesMethodWithoutAValue() {
    assertTrue(assertThrows(InjectionException.class, () -> this.context.install(new Refused()))
        .getMessage().contains("nothing()"));
  }

  // scopes and lifecycle

  @Test
  void createsOneInstanceOfASingletonBindingAndANewOneOfAnUnscopedBinding() {
    this.context.bind(Log.class);
    // in(Singleton.class) scopes the binding although Hello carries no annotation. The binding of
    // Hello itself stays unscoped, as the assertNotSame below expects.
    this.context.bind(Greeter.class).to(Hello.class).in(Singleton.class);
    assertSame(this.context.create(Log.class), this.context.create(Log.class));
    assertSame(this.context.create(Greeter.class), this.context.create(Greeter.class));
    assertNotSame(this.context.create(Hello.class), this.context.create(Hello.class));
  }

  @Test
  void createsInstancesOfACustomScopeThroughItsWrapper() {
    final AtomicInteger values = new AtomicInteger();
    // This wrapper counts calls to value; one create is expected to call it exactly once.
    this.framework.addScope(Session.class, binding -> new ValueBinding<Object>() {
      @Override
      public Object value() {
        values.incrementAndGet();
        return binding.value();
      }

      @Override
      public Dependency dependency() {
        return binding.dependency();
      }
    });
    this.context.bind(InSession.class);
    assertNotNull(this.context.create(InSession.class));
    assertEquals(1, values.get());
  }

  @Test
  void initializesEagerSingletons() {
    this.context.bind(Eager.class);
    // Log is created before the eager singletons are made, so the Eager constructor writes into
    // this same instance.
    final Log log = this.context.create(Log.class);
    this.context.initializeEagerSingletons();
    // The later create must return the Eager that was already made, so the list holds exactly one
    // entry.
    assertEquals(List.of(this.context.create(Eager.class)), log.entries);
  }

  @Test
  void closeCallsPreDestroyNewestFirst() {
    // Log is created first so that both Destroyed instances share it; close is expected to destroy
    // second before first.
    final Log log = this.context.create(Log.class);
    final Destroyed first = this.context.create(Destroyed.class);
    final Destroyed second = this.context.create(Destroyed.class);
    this.context.close();
    assertEquals(List.of(second, first), log.entries);
  }

  // validation and the wiring report

  @Test
  void validateListsEachUnsatisfiedDependencyWithItsBinding() {
    this.context.bind(Service.class);
    // Service is bound but Greeter is not, so validate reports each unsatisfied dependency as one
    // readable line in problems.
    final ValidationException exception = assertThrows(ValidationException.class, this.context::validate);
    assertEquals(List.of("build.codemodel.dependency.injection.ContextTest.Service depends on "
        + "build.codemodel.dependency.injection.ContextTest.Greeter, which nothing satisfies"), exception.problems());

    this.context.bind(Greeter.class).to(Hello.class);
    // Once every dependency is satisfied, validate returns the context itself.
    assertSame(this.context, this.context.validate());
  }

  @Test
  void snapshotWritesTheWiringReport(@TempDir final Path directory) throws Exception {
    this.context.bind(Prototyped.class);
    this.context.bind(Hello.class);
    this.context.bindSet(Greeter.class).add(Hello.class);
    // The report is written as wiring-report.md inside the given directory.
    this.context.snapshot(directory);
    final String report = Files.readString(directory.resolve("wiring-report.md"));
    for (final String expected : List.of("## Singletons", "## Multibindings", "## Prototype",
        "ContextTest.Prototyped` (@Singleton) → `build.codemodel.dependency.injection.ContextTest.Hello` (prototype)",
        "## Unsatisfied Dependencies\n\n")) {
      assertTrue(report.contains(expected), expected);
    }
  }

  @Test
  void wiringReportCompilerWarnsTheTelemetryRecorderItIsGiven(@TempDir final Path directory) {
    // Builds the graph by hand. from is scoped @Singleton and its first edge leads to an unscoped
    // node, which gives one scope violation. The second edge leads to null, which gives one
    // unsatisfied dependency. The two edges are equal in content, but the inner map of
    // BindingGraphTrait is an IdentityHashMap, so both are kept.
    final BindingGraphTrait graph = BindingGraphTrait.create();
    final BindingNode from = graph.add(new BindingNode(null, Singleton.class, null, BindingKind.CLASS));
    final Dependency dependency = IndependentDependency.of(TypeUsages.of(Hello.class), this.framework::qualifiers);
    graph.connect(from, new DependencyEdge(null, dependency), graph.add(new BindingNode(null, null, null, BindingKind.CLASS)));
    graph.connect(from, new DependencyEdge(null, dependency), null);
    final JDKCodeModel codeModel = JDKCodeModel.create();
    codeModel.addTrait(graph);
    final List<String> warnings = new ArrayList<>();
    // The same model is passed as both the target and the code model, and warnings::add acts as
    // the TelemetryRecorder.
    new WiringReportCompiler(directory.resolve("report.md")).compile(codeModel, codeModel, warnings::add);
    assertEquals(2, warnings.size());
    assertTrue(warnings.get(0).startsWith("Scope violation"));
    assertTrue(warnings.get(1).startsWith("Unsatisfied dependency"));
  }
}
