/* Stand-in for the playback loader's expression reply: plain data, the room's chat expressions. */
package com.ixtavan.player.playback.bean;

import com.baijiahulian.livecore.models.LPExpressionModel;

import java.util.List;

public class ExpressionBean {
    public ExpressionData data;

    public static class ExpressionData {
        public List<LPExpressionModel> expression;
    }
}
