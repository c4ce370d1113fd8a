/*
 * Feeds replayed signals into the live-room socket layer in place of a network connection. It
 * registers itself as the engine's signal listener, and each signal's text is handed to onMessage
 * as if it had arrived over the socket. The connection, login and address methods do nothing, and
 * the state always reads Connected, so callers go ahead without a real server.
 */
package com.ixtavan.player.playback.mockserver;

import com.ixtavan.player.sae.SAEngine;
import com.ixtavan.player.sae.signal.Signal;
import com.baijiahulian.common.networkv2_ws.BJWebSocketClient;
import com.baijiahulian.livecore.models.LPIpAddress;
import com.baijiahulian.livecore.network.LPWSServer;

import java.util.ArrayList;
import java.util.List;

public class LPMockWSServer extends LPWSServer implements SAEngine.OnSignalListener {
    private SAEngine mSAEngine;

    public LPMockWSServer(SAEngine engine) {
        mSAEngine = engine;
        mSAEngine.setOnSignalListener(this);
    }

    @Override
    public final void setClientName(String clientName) {

    }

    @Override
    public final String getCurrentIpAddress() {

        // A fixed pseudo-address, because no real host is involved.
        return "local://mockserver";
    }

    @Override
    public final void setBackupIpAddrs(ArrayList<LPIpAddress> ipAddress) {

    }

    @Override
    public final void onReconnect(BJWebSocketClient client) {

    }

    @Override
    public final void connect() {

    }

    @Override
    public final void disconnect() {

    }

    @Override
    public final BJWebSocketClient.State getWSConnectionState() {
        return BJWebSocketClient.State.Connected;
    }

    @Override
    protected final void sendLoginRequest(String token) {

    }

    public final SAEngine getSAEngine(){
        return mSAEngine;
    }
    @Override
    public void onSignalRecv(SAEngine saEngine, List<? extends Signal> signals) {
        for (Signal signal : signals) {
            onMessage(null, signal.toString());
            synchronized (mSAEngine) {
                try {
                    // Waits up to 5 ms on the engine's monitor between signals, which spaces out
                    // delivery. An interruption is kept so the replay thread still ends.
                    mSAEngine.wait(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
