package app.resolve;

/**
 * What a screen passes when it asks for the vinyl pack module to be installed
 * (SplitInstallActivity.requestNebulaInstall); the install does not depend on its content.
 */
public interface ProviderRequest {
}
