import build.codemodel.dependency.injection.Binder;
import build.codemodel.dependency.injection.Context;
import build.codemodel.dependency.injection.InjectionFramework;
import build.codemodel.dependency.injection.Module;
import build.codemodel.dependency.injection.PostInject;
import build.codemodel.dependency.injection.Provides;
import jakarta.inject.Inject;
import jakarta.inject.Named;

/**
 * The README's example: a {@link Module} with a binding and a qualified {@link Provides} method, and a class with
 * an {@link Inject} constructor and a {@link PostInject} method, created through a {@link Context}.
 */
public class Example {

  public interface Greeter {
    String greet(String name);
  }

  public static class Hello implements Greeter {
    @Override
    public String greet(final String name) {
      return "Hello, " + name + "!";
    }
  }

  public static class Greetings implements Module {
    @Override
    public void configure(final Binder binder) {
      binder.bind(Greeter.class).to(Hello.class);
    }

    @Provides
    @Named("name")
    public String name() {
      return "world";
    }
  }

  public static class App {
    private final String greeting;

    @Inject
    public App(final Greeter greeter, @Named("name") final String name) {
      this.greeting = greeter.greet(name);
    }

    @PostInject
    public void start() {
      System.out.println(this.greeting);
    }
  }

  public static void main(final String[] args) {
    try (Context context = InjectionFramework.create().newContext()) {
      context.install(new Greetings());
      context.create(App.class);
    }
  }
}
