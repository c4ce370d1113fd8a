/* Stand-in backend: the social and content endpoints (jobs J71-J81) on BackendServer's handlers. */
package com.bu54.backend;

final class SocialRoutes {

    private SocialRoutes() {
    }

    static void register(BackendServer s) {
    }
}
