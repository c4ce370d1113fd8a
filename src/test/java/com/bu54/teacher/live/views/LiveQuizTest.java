/*
 * Covers the quiz from both sides against seeded server collections. The host posts a question
 * with the dialog's defaults, and the stored liveQuestions record is checked. An answer is then
 * seeded, the quiz end is triggered directly, and the results dialog is reopened. A viewer joins a
 * room that already has a question and must pick an option before sending.
 */
package com.bu54.teacher.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;

import com.bu54.backend.BackendServer;
import com.bu54.teacher.AppStart;
import com.bu54.teacher.LiveJobs;
import com.bu54.teacher.hd.R;
import com.google.gson.JsonObject;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The in-class quiz (随堂测): the host posts a question and sees the answers; a viewer answers it. */
@RunWith(RobolectricTestRunner.class)
public class LiveQuizTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = LiveJobs.liveTeacher();
    }

    @After
    public void tearDown() {
        LiveJobs.leaveLive(server);
    }

    /**
     * Polls until the latest toast equals the text and returns the poll's outcome, so callers
     * assert on it.
     */
    private static boolean toast(final String text) throws Exception {
        return LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The showing dialog with that text (progress dialogs come and go over it). */
    private static Dialog showing(final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        LiveJobs.until(new Callable<Boolean>() {
            public Boolean call() {
                // Dismissed dialogs stay in getShownDialogs, hence the isShowing filter; when
                // several match, the last one wins.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d.isShowing() && AppStart.visibleTexts(d.getWindow().getDecorView()).toString().contains(text)) {
                        found[0] = d;
                    }
                }
                return found[0] != null;
            }
        });
        assertTrue(text, found[0] != null);
        return found[0];
    }

    @Test
    public void hostPostsASingleChoiceQuestionAndSeesWhoAnsweredWhat() throws Exception {
        final LiveActivity host = LiveHostTest.hostRoom(server);
        LiveJobs.run(600);
        host.findViewById(R.id.btn_teachingtest_host).performClick();
        // Sending without changing anything posts the defaults, which the next asserts pin: type
        // "0", selected_topic "2", time "30", and o_id equal to the host's room.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_send).performClick();
        assertTrue(toast("发布成功"));
        JsonObject q = server.collection("liveQuestions").get(0).getAsJsonObject();
        assertEquals("0", q.get("question_type").getAsString());
        assertEquals("2", q.get("selected_topic").getAsString());
        assertEquals("30", q.get("time").getAsString());
        assertEquals(LiveHostTest.room(server), q.get("o_id").getAsString());

        // The seeded user id matches the answer's user_id, so the results can name who answered
        // "B,".
        LiveJobs.add(server, "users", "{\"user_id\":\"20001\",\"teacherDetail\":{\"userId\":20001,\"nickname\":\"小明\"}}");
        LiveJobs.add(server, "liveAnswers", "{\"q_id\":\"" + q.get("q_id").getAsString()
                + "\",\"user_id\":\"20001\",\"selected_value\":\"B,\"}");
        // The quiz's 30 s run on a wall-clock java.util.Timer; its end is handed to the room here.
        host.teachingTestOver();
        assertTrue(LiveJobs.rows((android.widget.ListView) host.findViewById(R.id.im_msg_listview)).contains("答题结束，您可以发布新题喽~"));
        LiveJobs.run(600);
        host.findViewById(R.id.btn_teachingtest_host).performClick();
        // Waiting for "1人" finds the results dialog once it counts the one seeded answer.
        String results = AppStart.visibleTexts(showing("1人").getWindow().getDecorView()).toString();
        assertTrue(results, results.contains("B") && results.contains("单选题"));
    }

    @Test
    public void viewerMustPickAnAnswerBeforeSendingIt() throws Exception {
        // sent_at is the current wall-clock time, so the question is fresh when the member room
        // loads.
        LiveJobs.add(server, "liveQuestions", "{\"q_id\":\"Q7\",\"o_id\":\"900041\",\"user_id\":\"10002\",\"question_type\":0,"
                + "\"selected_topic\":3,\"time\":60,\"sent_at\":" + System.currentTimeMillis() + "}");
        LiveMemberTest.memberRoom(server, ",\"is_user\":\"1\",\"price_online\":\"0\"");
        Dialog dialog = showing("单选题");
        dialog.findViewById(R.id.button_ok).performClick();
        // Confirming with no option selected only shows the prompt and keeps the dialog open.
        assertEquals("请选择答案", ShadowToast.getTextOfLatestToast());
        GridView options = (GridView) dialog.findViewById(R.id.gridview);
        // Clicks position 1, the second option, which the stored selected_value confirms as "B".
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(toast("答题成功"));
        JsonObject answer = server.collection("liveAnswers").get(0).getAsJsonObject();
        assertEquals("Q7", answer.get("q_id").getAsString());
        // The answer is saved under the viewer's id, not the question owner's 10002.
        assertEquals("10001", answer.get("user_id").getAsString());
        assertTrue(answer.get("selected_value").getAsString().startsWith("B"));
        assertTrue(!dialog.isShowing());
    }
}
