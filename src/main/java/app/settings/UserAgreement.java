package app.settings;

import app.config.AuthSettings;

/**
 * Whether the user accepted the user agreement, stored as "UserAgreementAccepted" in the
 * "AuthorizationSettings" file (prefs is AuthSettings.prefs). prompted is true once the answer
 * is known in this process, either read from prefs or given by the user.
 */
public final class UserAgreement extends AuthSettings {
    public static boolean accepted;
    public static boolean prompted;

    private UserAgreement() {
    }

    public static boolean isAccepted() {
        if (!prompted) {
            accepted = prefs.getBoolean("UserAgreementAccepted", false);
            prompted = true;
        }
        return accepted;
    }
}
