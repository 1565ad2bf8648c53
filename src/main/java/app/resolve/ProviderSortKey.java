package app.resolve;

import java.util.function.Function;

/**
 * Sort key of the pack providers: their id, so packs keep a stable order.
 */
public class ProviderSortKey implements Function<ProviderEntry, Integer> {
    @Override
    public Integer apply(ProviderEntry entry) {
        return entry.id;
    }
}
