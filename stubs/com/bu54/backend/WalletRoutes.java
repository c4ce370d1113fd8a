/* Stand-in backend: the wallet endpoints (jobs J41-J50) on BackendServer's handlers. */
package com.bu54.backend;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(BackendServer s) {
    }
}
