package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.models.roomresponse.LPResRoomModel;

public class LPRecordModel extends LPResRoomModel {
    /**
     * The key defaults to cloud_record; options holds recording settings and value the state,
     * where status 0 means not started and 1 means recording.
     */
    public String key = "cloud_record";

    public LPRecordOptionModel options;
    public LPRecordValueModel value;

    /**
     * 房间录制参数
     */
    public static class LPRecordOptionModel {
        /**
         * 录制模式
         * true: 声音  PPT 音视频混合
         * false: 仅仅PPT，所有音视频内容都不录制
         */
        public boolean all;
        /**
         * 对端重启恢复录制（默认false）
         * true:对端重启恢复,没有片段
         * false:重启后,新开始一个片段
         */
        public boolean cache;
    }

    /**
     * 录制状态
     */
    public static class LPRecordValueModel {
        /**
         * 是否开始录制
         * 0:未开始
         * 1:录制中
         */
        public int status;
        /**
         * true:Sdk开启直播或回放录制
         * false:Web开启直播或回放录制
         */
        public boolean is_sdk;
    }
}
