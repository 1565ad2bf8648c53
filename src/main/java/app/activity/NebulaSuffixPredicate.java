package app.activity;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class NebulaSuffixPredicate implements Predicate {
    public NebulaSuffixPredicate() {
    }

    @Override
    public final Predicate and(Predicate other) {
        return Predicate$_CC.$default$and(this, other);
    }

    @Override
    public final Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    @Override
    public final Predicate or(Predicate other) {
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public final boolean test(Object item) {
        // Every item must be a String.
        String item1 = (String) item;
        // True only when the item is a trailing part of the literal "nebula".
        return "nebula".endsWith(item1);
    }
}
