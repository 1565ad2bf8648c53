/*
 * Tests whether a module name is a suffix of the literal "nebula": "bula" passes, "nebulas" fails.
 */
package app.activity;

import java.util.function.Predicate;

public final class NebulaSuffixPredicate implements Predicate {
    public NebulaSuffixPredicate() {
    }

    @Override
    public final boolean test(Object item) {
        String item1 = (String) item;
        return "nebula".endsWith(item1);
    }
}
