/*
 * Feeds one batch of raw signals to the mock room server of a playback context and records what
 * two streams deliver. The cloud-record status stream is expected to carry true then false. The
 * roll-call stream is expected only to complete, so the roll-call signal yields no model.
 */
package com.baijiahulian.livecore.models;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.baijiahulian.livecore.models.roomresponse.LPRoomRollCallModel;
import com.ixtavan.player.playback.mocklive.PBSDKContextImpl;
import com.ixtavan.player.playback.mockserver.LPMockRoomServer;
import com.ixtavan.player.sae.SAEngine;
import com.ixtavan.player.sae.signal.Signal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.Observer;
import rx.functions.Action1;

/** Cloud-record state (LPRecordModel) and roll calls as a replay room receives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordAndRollCallTest {

    /**
     * Swaps single quotes for double quotes so the JSON literals below stay readable, and tags the
     * signal as broadcast_receive.
     */
    private static Signal broadcast(String json) {
        return new Signal(json.replace('\'', '"'), 0, "broadcast_receive");
    }

    @Test
    public void cloudRecordBroadcastsGiveTheRecordingStateAndRollCallsAreNotPassedOn() {
        SAEngine engine = new SAEngine();
        PBSDKContextImpl context = new PBSDKContextImpl(RuntimeEnvironment.getApplication(), engine);
        // The cast holds only if this context's room server is the mock one.
        LPMockRoomServer server = (LPMockRoomServer) context.getRoomServer();
        final List<Object> recording = new ArrayList<>();
        context.getGlobalVM().getObservableOfCloudRecordStatus().subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean on) {
                recording.add(on);
            }
        });
        final List<Object> rollCalls = new ArrayList<>();
        // Records models, errors and completion alike, so the assertion shows exactly which of
        // them happened.
        server.getObservableOfRollCall().subscribe(new Observer<LPRoomRollCallModel>() {
            @Override
            public void onCompleted() {
                rollCalls.add("completed");
            }

            @Override
            public void onError(Throwable e) {
                rollCalls.add(e);
            }

            @Override
            public void onNext(LPRoomRollCallModel model) {
                rollCalls.add(model);
            }
        });

        // A single batch: record on, an unrelated page lock, a roll call, then record off.
        server.onSignalRecv(engine, Arrays.asList(
                broadcast("{'message_type':'broadcast_receive','key':'cloud_record','value':{'status':1,'is_sdk':true}}"),
                broadcast("{'message_type':'broadcast_receive','key':'page_lock','value':{'status':1}}"),
                new Signal("{\"message_type\":\"roll_call\",\"duration\":30}", 0, "roll_call"),
                broadcast("{'message_type':'broadcast_receive','key':'cloud_record','value':{'status':0}}")));
        // Runs whatever the delivery posted to the main looper, so the lists are filled before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();

        // Status 1 maps to true and 0 to false; the page_lock broadcast adds nothing.
        assertEquals(Arrays.<Object>asList(true, false), recording);
        // The roll call produces no onNext; the only event is completion.
        assertEquals(Arrays.<Object>asList("completed"), rollCalls);
    }
}
