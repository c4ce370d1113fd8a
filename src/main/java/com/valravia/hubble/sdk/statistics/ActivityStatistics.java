/*
 * Tracks activity navigation in static state and turns it into page-view messages. A map keyed by
 * classHex holds one Note per activity instance, and currnetNote points at the page last created,
 * re-entered or resumed. The host's lifecycle calls update these notes, and some transitions call
 * addMessage. addMessage builds a "forward" or "backward" message from the note's fields and hands
 * it to MessageManager once the SDK is initialised. initiativeReport lets a registered page report
 * its sku, url and page type directly, and release clears all state.
 */
package com.valravia.hubble.sdk.statistics;

import android.util.Log;

import com.valravia.hubble.sdk.HubbleStatisticsSDK;
import com.valravia.hubble.sdk.mananger.MessageManager;
import com.valravia.hubble.sdk.model.Message;
import com.valravia.hubble.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityStatistics {
    private static final String TAG = "ActivityStatistics";

    /**
     * The from class of the next forward message comes from this note, and onResume compares
     * against it to tell a plain resume from a return to an earlier page.
     */
    private static Note currnetNote;
    /**
     * Keyed by classHex rather than class name, so two instances of the same activity class are
     * tracked apart. Entries are added in onCreate and removed in onDestroy.
     */
    private static HashMap<String, Note> noteMap;
    /**
     * When false, onCreate sends nothing for a new instance whose class name is already tracked.
     */
    private static boolean onMultipleActivity = true;
    static {
        messageList = new ArrayList<>();
        noteMap = new HashMap<>();
    }

    private static ArrayList<Message> messageList;

    /**
     * 把埋点的保存到缓存
     *
     * @param noteTemp
     * @param accessType
     * @param sendMessage
     */
    private static void addMessage(Note noteTemp, AccessType accessType, boolean sendMessage) {
        // Passes isH5Note as false, so the current note's class name becomes the referrer.
        addMessage(noteTemp, accessType, sendMessage, false);
    }

    /**
     * 把埋点的保存到缓存
     *
     * @param noteTemp
     * @param accessType 访问类型：forward-进入；backward-返回
     * @param sendMessage 是否保存消息
     * @param isH5Note 是否H5的埋点
     */
    private static void addMessage(Note noteTemp, AccessType accessType, boolean sendMessage, boolean isH5Note) {
        // For H5 reports, initiativeReport has already filled the from fields from the note
        // itself, so they must not be overwritten here. This runs before the init check, so the
        // referrer is recorded even when no message is sent.
        if (!isH5Note && currnetNote != null) {
            noteTemp.fromClassName = currnetNote.className;
        }

        if (!HubbleStatisticsSDK.isInited()) {
            Log.e("HubbleStatisticsSDK", "HubbleSDK no initialization");
            return;
        }
        if (!sendMessage) {
            return;
        }
        Message messageTemp = new Message();
        // 封装参数
        HashMap<String, String> params = new HashMap<>();
        // putToMap stores null fields as empty strings, so every message carries all seven keys.
        putToMap("access_type", accessType.getValue(), params);
        putToMap("sku_id", noteTemp.sku, params);
        putToMap("class", noteTemp.className, params);
        putToMap("rclass", noteTemp.fromClassName, params);
        putToMap("page_type", noteTemp.pageType, params);
        putToMap("rpage_type", noteTemp.fromPageType, params);
        putToMap("page_url", noteTemp.url, params);

        messageTemp.setAppInfo(HubbleStatisticsSDK.getAppInfo("default_tag"));
        messageTemp.setParam(params);
        messageTemp.setEventType("1");

        // 保存消息
        MessageManager.getInstance().addMessage(messageTemp);
    }

    /**
     * 主动修改页面信息
     *
     * @param className
     * @param classHex
     * @param sku
     * @param pageType
     * @param url
     */
    public static void initiativeReport(String className, String classHex, String sku, String pageType,
                                        String url) {
        Logger.i(TAG, "initiativeReport-> name=" + className + " / sku=" + sku + " / pageType=" + pageType
                + " / url=" + url);
        // Only pages registered by onCreate can report; an unknown classHex is ignored without a
        // log.
        Note note = noteMap.get(classHex);
        if (note != null) {
            note.sku = sku;
            note.url = url;
            // The first report only marks the note as H5 and keeps its onCreate referrer. Later
            // reports move the previous page into the from fields. Example: a first report with
            // pageType "A" sets isH5 and pageType A; a second with "B" sets fromPageType A and
            // pageType B.
            if (!note.isH5) {
                note.isH5 = true;
            } else {
                // 保存前一个页面信息
                note.fromClassName = note.className;
                note.fromPageType = note.pageType;
            }
            note.pageType = pageType;
            // 立刻发送信息,sendMessage=true
            addMessage(note, AccessType.FORWARD, true, true);
        }
    }

    /**
     * Compares class names, not keys, across every tracked note, so it finds another live instance
     * of the same class.
     */
    private static boolean isActivityExist(String className) {
        boolean exist = false;
        for (Map.Entry<String, Note> entry : noteMap.entrySet()) {
            if (entry.getValue().className.equals(className)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    public static void onCreate(String className, String classHex, String sku, boolean sendMessage) {
        // A repeated onCreate for an existing key is ignored, leaving its state and currnetNote
        // unchanged.
        if (!noteMap.containsKey(classHex)) {
            Note noteTemp = new Note(classHex, className, sku);
            if (onMultipleActivity) {
                noteTemp.accessType = "forward";
                // addMessage reads currnetNote for the referrer, so it must run before currnetNote
                // is replaced below.
                addMessage(noteTemp, AccessType.FORWARD, sendMessage);
                Logger.i(TAG,
                        (currnetNote != null ? currnetNote.className : "null") + " to " + noteTemp.className + "! (onCreate)");
            } else {
                // In single-instance mode, a second instance of a tracked class is still
                // registered but reports nothing.
                if (!isActivityExist(className)) {
                    noteTemp.accessType = "forward";
                    addMessage(noteTemp, AccessType.FORWARD, sendMessage);
                    Logger.i(TAG,
                            (currnetNote != null ? currnetNote.className : "null") + " to " + noteTemp.className + "! (onCreate)");
                }
            }
            // The note is registered and becomes current even when no message was sent.
            noteMap.put(classHex, noteTemp);
            currnetNote = noteTemp;
            currnetNote.state = ActivityState.ON_CREATE;
        }
    }

    public static void onDestroy(String className, String classHex) {
        // Only the map entry is dropped; currnetNote keeps whatever note it held.
        noteMap.remove(classHex);
        Logger.i(TAG, className + " onDestroy! [Cache count:" + noteMap.size() + "]");
    }

    public static void onNewIntent(String className, String classHex, String sku, boolean sendMessage) {
        Note noteTemp = noteMap.get(classHex);
        if (noteTemp == null) {
            Logger.e(TAG, "Note is null!");
            return;
        }

        noteTemp.sku = sku;
        // A forward message is sent only when a paused or stopped page that is not current is
        // reached through a new intent. On the current page, a new intent just updates sku and
        // state.
        if ((noteTemp.state == ActivityState.ON_PAUSE || noteTemp.state == ActivityState.ON_STOP)
                && !noteTemp.classHex.equals(currnetNote.classHex)) {
            addMessage(noteTemp, AccessType.FORWARD, sendMessage);
            Logger.i(TAG, (currnetNote == null ? "null" : currnetNote.className + " to " + noteTemp.className)
                    + "! (onNewIntent)");
        }
        currnetNote = noteTemp;
        currnetNote.state = ActivityState.ON_NEWINTENT;
    }

    public static void onPause(String className, String classHex) {
        Logger.d(TAG, className + " onPause!");
        updateState(classHex, ActivityState.ON_PAUSE);
    }

    public static void onResume(String executor, String classHex) {
        Note noteTemp = noteMap.get(classHex);
        if (noteTemp != null) {
            // Resuming the current page sends nothing; the log only separates a resume right after
            // create or new intent from one after being covered.
            if (noteTemp.classHex.equals(currnetNote.classHex)) {
                if (null != currnetNote.state && (currnetNote.state == ActivityState.ON_CREATE
                        || currnetNote.state == ActivityState.ON_NEWINTENT)) {
                    Logger.d(TAG, currnetNote.className + " resume!" + "  [executor=" + executor + "]");
                } else {
                    Logger.d(TAG, currnetNote.className + ": Was cover by other pages, or home!" + "  [executor="
                            + executor + "]");
                }
            } else {
                // Resuming a tracked page other than the current one is treated as going back, so
                // a backward message is always sent, ignoring any sendMessage flag. Its referrer
                // is the current page.
                addMessage(noteTemp, AccessType.BACKWORK, true);
                Logger.d(TAG,
                        currnetNote.className + " back " + noteTemp.className + "!" + " [executor=" + executor + "]");
            }
            noteTemp.state = ActivityState.ON_RESUME;
            currnetNote = noteTemp;
        }
    }

    public static void onStop(String className, String classHex) {
        Logger.d(TAG, className + " onStop!");
        updateState(classHex, ActivityState.ON_STOP);

    }

    /**
     * A null map is skipped, and null values become "" so params never hold null.
     */
    private static void putToMap(String key, String value, Map<String, String> map) {
        if (map != null) {
            map.put(key, value == null ? "" : value);
        }
    }

    /**
     * Clears the current note's name and state before dropping it, then empties both caches so
     * later lifecycle calls start fresh.
     */
    public static void release() {
        if (currnetNote != null) {
            currnetNote.className = null;
            currnetNote.state = null;
            currnetNote = null;
        }
        noteMap.clear();
        messageList.clear();
    }

    public static void setMultipleActivity(boolean flag) {
        onMultipleActivity = flag;
    }

    /**
     * Sets the state on the map entry and, when keys match, on currnetNote; the second step also
     * reaches a current note already removed by onDestroy. Returns null for an unknown key.
     */
    private static Note updateState(String classHex, ActivityState state) {
        Note note = noteMap.get(classHex);
        if (note != null) {
            note.state = state;
        }
        if (currnetNote != null && currnetNote.classHex.equals(classHex)) {
            currnetNote.state = state;
        }
        return note;
    }

    enum AccessType {
        /**
         * These strings become the "access_type" parameter of each message.
         */
        FORWARD("forward"), BACKWORK("backward");

        String value;

        AccessType(String value) {
            this.value = value;
        }

        String getValue() {
            return value;
        }
    }

    enum ActivityState {
        ON_CREATE, ON_NEWINTENT, ON_RESUME, ON_PAUSE, ON_STOP
    }

    static class Note {
        String classHex;
        String className;
        String sku;
        /**
         * The last lifecycle step seen; onNewIntent and onResume branch on it.
         */
        ActivityState state;
        String fromClassName;
        String accessType;
        String pageType;
        String fromPageType;
        String url;
        /**
         * Set by the first initiativeReport on this note; after that, each report shifts the
         * current page into the from fields.
         */
        boolean isH5;

        Note(String classHex, String className, String sku) {
            this.classHex = classHex;
            this.className = className;
            this.sku = sku;
        }
    }
}
