/*
 * Describes one photo for a large-image view as a URL, a title and a description, and both
 * constructors leave the title and description empty.
 */
package com.bu54.teacher.net.vo;

public class BigPhotoViewVo {
    public String Url;
    public String Title;
    public String Desc;

    public BigPhotoViewVo(TeachCertificationVO t) {
        this.Url = t.getAnnex_new();
        this.Title = "";
        this.Desc = "";
    }

    public BigPhotoViewVo(String url) {
        this.Url = url;
        this.Title = "";
        this.Desc = "";
    }

    @Override
    public String toString() {
        // For a Url of "a.jpg" this yields {"image"="a.jpg","title"="","desc"=""}, and a null Url
        // prints as the text null.
        return "{" + "\"image\"=\"" + Url + "\"," + "\"title\"=\"" + Title + "\"," + "\"desc\"=\"" + Desc + "\""
                + "}";
    }
}
