/* Stand-in backend: the profile and certification endpoints (jobs J13-J24) on BackendServer's handlers. */
package com.bu54.backend;

final class ProfileRoutes {

    private ProfileRoutes() {
    }

    static void register(BackendServer s) {
    }
}
