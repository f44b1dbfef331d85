package com.pelvedex.wheresweed;

import com.onesignal.OneSignal;

/**
 * Push ids handler: a registration id other than the stored one is saved and announced.
 */
final class MainApplication$1 implements OneSignal.IdsAvailableHandler {

    MainApplication$1(MainApplication application) {
        this.application = application;
    }

    final MainApplication application;

    @Override
    public final void idsAvailable(String userId, String registrationId) {
        if (registrationId != null && !registrationId.equals(application.gcmId)) {
            application.gcmId = registrationId;
            application.settings.saveRegistration();
            application.gcmIdAnnounced = false;
            application.announce();
        }
    }
}
