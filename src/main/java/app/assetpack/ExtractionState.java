/*
 * Mutable holder for one boolean done flag, which defaults to false.
 */
package app.assetpack;

public final class ExtractionState {
    public boolean done;
}
