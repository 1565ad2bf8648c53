package provider;

/**
 * Whether a vinyl pack provider is another app or built in.
 */
public enum ProviderSource {
    External,
    Internal
}
