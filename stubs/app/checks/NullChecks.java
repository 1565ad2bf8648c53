package app.checks;

/**
 * Stand-in for Kotlin's parameter null check (Intrinsics.checkNotNullParameter).
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static void checkParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }
}
