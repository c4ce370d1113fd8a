/* Stand-in for the EaseMob 2.x SDK's EMConnectionListener: told of connects and disconnects (e.g. -1014, logged in elsewhere). */
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
