/* Stand-in backend: the live host and viewer endpoints (jobs J51-J63) on BackendServer's handlers. */
package com.bu54.backend;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(BackendServer s) {
    }
}
