package ui.meter;

/**
 * What a meter renderer draws from: the current levels and spectrum (see data.ValueSnapshot).
 */
public interface ValueProvider {
}
