package app.core;

import app.settings.UserAgreement;

/**
 * Gate in front of every command sent to the playback service: nothing is sent until the user
 * has accepted the user agreement.
 */
public final class ServiceGate {

    private ServiceGate() {
    }

    public static boolean isEnabled() {
        return UserAgreement.isAccepted();
    }
}
