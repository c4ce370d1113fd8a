/* Stand-in backend: the account and settings endpoints (jobs J01-J12, J82-J88) on BackendServer's handlers. */
package com.bu54.backend;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer s) {
    }
}
