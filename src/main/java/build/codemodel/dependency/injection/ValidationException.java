/*
 * Carries an unchangeable list of validation problems and builds a multi-line message from it.
 */
package build.codemodel.dependency.injection;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Thrown when validation finds one or more problems.
 */
public class ValidationException extends InjectionException {

    private final List<String> problems;

    public ValidationException(final List<String> problems) {
        // List.copyOf makes an immutable copy, so later changes to the caller's list don't show
        // here; a null list or null entry throws NullPointerException.
        this.problems = List.copyOf(problems);
    }

    public List<String> problems() {
        return problems;
    }

    @Override
    public String getMessage() {
        // Problems ["a","b"] give "Validation failed with 2 problem(s):\n  - a\n  - b".
        return "Validation failed with " + problems.size() + " problem(s):\n"
                + problems.stream().map(p -> "  - " + p).collect(Collectors.joining("\n"));
    }
}
