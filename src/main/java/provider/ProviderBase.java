package provider;

/**
 * A vinyl pack provider as read from its "package" row: identity, versions and display name.
 */
public class ProviderBase {
    public int id;
    public String authority;
    /** Version of the provider protocol, low 8 bits of the column. */
    public byte protocolVersion;
    public String packageName;
    public String versionName;
    public int versionCode;
    /** Display name of the pack app, used as the section title. */
    public String appName;
    public String label = "";
    public String iconName = "";
    public boolean enabled;
    public int version;
}
