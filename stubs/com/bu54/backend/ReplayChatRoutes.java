/* Stand-in backend: the replay and chat endpoints (jobs J64-J70) on BackendServer's handlers. */
package com.bu54.backend;

final class ReplayChatRoutes {

    private ReplayChatRoutes() {
    }

    static void register(BackendServer s) {
    }
}
