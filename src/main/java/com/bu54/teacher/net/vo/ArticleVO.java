/*
 * Holds one article together with the viewer-specific flags and paging values that travel with
 * article requests, all reached through getters and setters. The three counters are stored as
 * primitive ints but returned as Integer, and each counter has both an int and an Integer setter.
 * Page and page size start at 1 and 10, and the old-URL list starts empty. Every other field stays
 * null, 0 or false until it is set.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleVO implements Serializable {


    private String articleId;


    private String title;

    private String teacherId;

    private String aiticleIntro;

    private Date articleDate;

    private int articleLook;//浏览数

    private int articleLike;//点赞数

    private int articleComment;//评论数

    private String htmlUrl;

    private String articleContentText;

    /**
     * The constructor creates this list empty, so getOldUrl can be appended to at once. It becomes
     * null only if setOldUrl(null) is called.
     */
    private List<String> oldUrl;

    /**
     * Unlike oldUrl, this list gets no default, so getArticleContent returns null until
     * setArticleContent is called.
     */
    private List<ArticleContent> articleContent;

    private boolean hasFavourite;

    private String userId;

    private boolean hasPraised;

    private String checkResult;

    /**
     * The total is kept as a String, not a number, so a caller that needs arithmetic must parse it
     * first.
     */
    private String total;//文章总数

    /**
     * With these paging defaults, a fresh object asks for page 1 with 10 items per page unless
     * setPage or setPageSize changes them.
     */
    private int page = 1;

    private int pageSize = 10;

    private TeacherVO teacherInfo;


    private int articleTypeId;

    private String articleTypeName;

    public ArticleVO() {
        oldUrl = new ArrayList<>();
    }

    public String getAiticleIntro() {
        return aiticleIntro;
    }

    /**
     * The int field is boxed on return, so the result is never null and an unset count reads as 0.
     */
    public Integer getArticleComment() {
        return articleComment;
    }

    public List<ArticleContent> getArticleContent() {
        return articleContent;
    }

    public String getArticleContentText() {
        return articleContentText;
    }

    public Date getArticleDate() {
        return articleDate;
    }

    public String getArticleId() {
        return articleId;
    }

    public Integer getArticleLike() {
        return articleLike;
    }

    public Integer getArticleLook() {
        return articleLook;
    }

    public int getArticleTypeId() {
        return articleTypeId;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public List<String> getOldUrl() {
        return oldUrl;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public TeacherVO getTeacherInfo() {
        return teacherInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isHasFavourite() {
        return hasFavourite;
    }

    public boolean isHasPraised() {
        return hasPraised;
    }

    public void setAiticleIntro(String aiticleIntro) {
        this.aiticleIntro = aiticleIntro;
    }

    /**
     * This overload sits beside an Integer version, and an int argument binds here without boxing.
     */
    public void setArticleComment(int articleComment) {
        this.articleComment = articleComment;
    }

    /**
     * The argument is unboxed into the int field, so passing null throws NullPointerException
     * instead of clearing the count. The Integer setters for likes and looks behave the same way.
     */
    public void setArticleComment(Integer articleComment) {
        this.articleComment = articleComment;
    }

    public void setArticleContent(List<ArticleContent> articleContent) {
        this.articleContent = articleContent;
    }

    public void setArticleContentText(String articleContentText) {
        this.articleContentText = articleContentText;
    }

    public void setArticleDate(Date articleDate) {
        this.articleDate = articleDate;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleLike(int articleLike) {
        this.articleLike = articleLike;
    }

    public void setArticleLike(Integer articleLike) {
        this.articleLike = articleLike;
    }

    public void setArticleLook(int articleLook) {
        this.articleLook = articleLook;
    }

    public void setArticleLook(Integer articleLook) {
        this.articleLook = articleLook;
    }

    public void setArticleTypeId(int articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public void setArticleTypeName(String articleTypeName) {
        this.articleTypeName = articleTypeName;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setHasFavourite(boolean hasFavourite) {
        this.hasFavourite = hasFavourite;
    }

    public void setHasPraised(boolean hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    /**
     * This replaces the list made in the constructor. The given reference is stored as is, so
     * later changes to that list show through getOldUrl.
     */
    public void setOldUrl(List<String> oldUrl) {
        this.oldUrl = oldUrl;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherInfo(TeacherVO teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
