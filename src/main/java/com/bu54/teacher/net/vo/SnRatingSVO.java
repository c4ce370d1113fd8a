/*
 * Carries one rating record as a serializable bean: student and teacher names, three component
 * scores plus an average, the comment text, audit fields, avatars and attachment paths. Scores and
 * timestamps are plain strings, so arithmetic or date handling is left to callers. The exceptions
 * are two getters that derive values. getCreate_dt_format reformats create_dt to minute precision,
 * and getSourcePathFormats rebuilds a comma list from source_path. Both write their result back
 * into a public field, so reading that field directly returns whatever the last getter call or
 * assignment left there.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class SnRatingSVO implements Serializable
{
    /** 资源路径 */
    public String source_path;
    /** 资源格式 */
    public String sourcePathFormats;
    /** 资源路径 */
    public String source_path_new;
    /** 版本 */
    public String version_new;
    
    /**
     * Fixed serialization id; changing it makes instances serialized under the old id fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -239309225763117552L;

    public String SN_rid;
    /**
     * 学生姓名
     */
    public String stu_nickname;

    /**
     * 学生真实姓名
     */
    public String stu_cname;
    /**
     * 老师姓名
     */
    public String nickname;

    /**
     * 老师真实姓名
     */
    public String c_name;

    /**
     * 头像地址
     */
    public String avatar;    
    
    /**
     * 新头像地址
     */
    public String avatar_new;

    /**
     * 平均分数
     */
    public String avg_score;

    /**
     * 讲课质量
     */
    public String lecture_score;

    /**
     * 服务态度
     */
    public String service_score;

    /**
     * 仪容仪表
     */
    public String exterior_score;

    /**
     * 评论内容
     */
    public String msg_content;

    /**
     * 评论创建人
     */
    public String create_user_id;

    /**
     * 评论时间
     */
    public String create_dt;
    
    /**
     * Cache for getCreate_dt_format with no setter; it stays null until that getter parses
     * successfully or a caller assigns the public field directly.
     */
    public String create_dt_format;

    /**
     * 备注
     */
    public String remark;

    /**
     * 状态
     */
    public String status;

    /**
     * 老师昵称
     */
    public String teacher_alias;

    /**
     * 更新人
     */
    public String update_user_id;

    /**
     * 更新时间
     */
    public String update_dt;

    /**
     * 引用人id
     */
    public String ref_rater;

    /**
     * Only private instance field in the class, so it is reachable solely through getItem and
     * setItem.
     */
    private String item;

    /**
     * 用户id
     */
    public String from_id;

    /**
     * 证书类型
     */
    public String cert_type;

    /**
     * 证书图片路径
     */
    public String source_uri;

    public String getAvatar_new() {
        return avatar_new;
    }

    public void setAvatar_new(String avatar_new) {
        this.avatar_new = avatar_new;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvg_score() {
        return avg_score;
    }

    public String getC_name() {
        return c_name;
    }

    public String getCert_type() {
        return cert_type;
    }

    public String getCreate_dt() {
        return create_dt;
    }
    
    /**
     * Parses create_dt with the pattern yyyy-MM-dd HH:mm and formats it back, so a value with
     * trailing seconds comes out cut to minutes because parse reads only the leading match.
     */
    public String getCreate_dt_format() {
        
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // equals on the literal tolerates null, and the second test then skips null too, so both
        // null and empty create_dt return the cached value untouched.
        if (!"".equals(getCreate_dt()) && getCreate_dt() != null) 
        {
            try 
            {
                // SimpleDateFormat is lenient by default, so out-of-range fields roll over into
                // the next unit instead of raising ParseException.
                this.create_dt_format = df.format(df.parse(getCreate_dt()));
            }
            catch (ParseException e) 
            {
                // On a parse failure the trace is printed and create_dt_format keeps its earlier
                // value, which is null if nothing succeeded before.
                e.printStackTrace();
            }
        }
        return create_dt_format;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public String getExterior_score() {
        return exterior_score;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getItem() {
        return item;
    }

    public String getLecture_score() {
        return lecture_score;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRef_rater() {
        return ref_rater;
    }

    public String getRemark() {
        return remark;
    }

    public String getSN_rid() {
        return SN_rid;
    }

    public String getService_score() {
        return service_score;
    }
    
    /**
     * 将 source_path 中非空的路径以逗号拼接到 sourcePathFormats
     * @return 返回 sourcePathFormats
     */
    public String getSourcePathFormats()
    {
        // When source_path is null or empty the rebuild is skipped and the value from
        // setSourcePathFormats or an earlier call is returned unchanged.
        if(!"".equals(getSource_path()) && getSource_path() != null)
        {
            // Reset before rebuilding so repeated calls do not append to the previous result.
            sourcePathFormats = null;
            // split drops trailing empty strings but keeps inner ones, which the check below
            // removes; for example a,,null,b yields a,b.
            for(String path : getSource_path().split(","))
            {
                if(!"".equals(path) && path != null && !"null".equals(path))
                {
                    // The first kept piece starts the list and later ones are joined with a comma;
                    // if every piece is skipped the result stays null.
                    if("".equals(sourcePathFormats) || sourcePathFormats == null) 
                    {
                        sourcePathFormats = path;
                    }
                    else
                    {
                        sourcePathFormats += "," + path;
                    }
                }
            }
        }
        return sourcePathFormats;
    }

    public String getSource_path() {
        return source_path;
    }

    public String getSource_path_new() {
        return source_path_new;
    }

    public String getSource_uri() {
        return source_uri;
    }

    public String getStatus() {
        return status;
    }

    public String getStu_cname() {
        return stu_cname;
    }

    public String getStu_nickname() {
        return stu_nickname;
    }

    public String getTeacher_alias() {
        return teacher_alias;
    }

    public String getUpdate_dt() {
        return update_dt;
    }

    public String getUpdate_user_id() {
        return update_user_id;
    }

    public String getVersion_new() {
        return version_new;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public void setCert_type(String cert_type) {
        this.cert_type = cert_type;
    }

    public void setCreate_dt(String create_dt) {
        this.create_dt = create_dt;
    }

    public void setCreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public void setExterior_score(String exterior_score) {
        this.exterior_score = exterior_score;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setLecture_score(String lecture_score) {
        this.lecture_score = lecture_score;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRef_rater(String ref_rater) {
        this.ref_rater = ref_rater;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this.
     */
    public void setSN_rid(String sN_rid) {
        SN_rid = sN_rid;
    }

    public void setService_score(String service_score) {
        this.service_score = service_score;
    }
    
    /**
     * @param sourcePathFormats 对sourcePathFormats进行赋值
     */
    public void setSourcePathFormats(String sourcePathFormats)
    {
        // A value set here survives only until the next getSourcePathFormats call made while
        // source_path is non-empty.
        this.sourcePathFormats = sourcePathFormats;
    }

    public void setSource_path(String source_path) {
        this.source_path = source_path;
    }

    public void setSource_path_new(String source_path_new) {
        this.source_path_new = source_path_new;
    }

    public void setSource_uri(String source_uri) {
        this.source_uri = source_uri;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStu_cname(String stu_cname) {
        this.stu_cname = stu_cname;
    }

    public void setStu_nickname(String stu_nickname) {
        this.stu_nickname = stu_nickname;
    }

    public void setTeacher_alias(String teacher_alias) {
        this.teacher_alias = teacher_alias;
    }

    public void setUpdate_dt(String update_dt) {
        this.update_dt = update_dt;
    }

    public void setUpdate_user_id(String update_user_id) {
        this.update_user_id = update_user_id;
    }

    public void setVersion_new(String version_new) {
        this.version_new = version_new;
    }
    
    /**
     * 默认路径
     */
    public static final String DEFALT_PATH = "/uploads/teacher/certification/";
    /**
     * 证书类型
     */
    public static final String CERT_TYPE = "snratingpicpath";
}
