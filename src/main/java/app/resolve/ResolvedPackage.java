package app.resolve;

/**
 * The default downloadable vinyl pack ("nebula") offered in the vinyl grid until its provider is
 * installed.
 */
public class ResolvedPackage implements PackState {
    /** On-demand module that carries the pack. */
    public final String moduleName = "nebula";
    /** Authority of the pack's content provider. */
    public final String authority = "com.syterel.vinylage.pack.nebula.provider";
}
