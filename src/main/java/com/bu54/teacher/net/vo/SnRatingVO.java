/*
 * Holds a rating record as a serializable bean: student and teacher names, an average and three
 * component scores, the comment text, status and audit fields. It has the same rating fields as
 * SnRatingSVO but lacks the avatar, attachment-path, certificate and item fields and has no
 * derived getters. Every accessor here reads or writes its field unchanged. All values, scores and
 * timestamps included, are strings, and the fields are public, so callers may bypass the
 * accessors.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SnRatingVO implements Serializable
{
    /**
     * Fixed serialization id; change it only when older serialized instances no longer need to be
     * read.
     */
    private static final long serialVersionUID = -8647668810786392654L;

    /**
     * Kept as a string like every other value here; nothing in this class checks its format.
     */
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
     * Returns the stored string as given; nothing here computes it from the lecture, service and
     * exterior scores.
     */
    public String getAvg_score() {
        return avg_score;
    }

    public String getC_name() {
        return c_name;
    }

    /**
     * Raw timestamp string; unlike SnRatingSVO there is no formatted variant, so callers reformat
     * it themselves.
     */
    public String getCreate_dt() {
        return create_dt;
    }

    public String getCreate_user_id() {
        return create_user_id;
    }

    public String getExterior_score() {
        return exterior_score;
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

    public void setAvg_score(String avg_score) {
        this.avg_score = avg_score;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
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
}
