/*
 * Lists share targets; toString yields each one's stored name, not its constant name, so WEIBO
 * prints as "SINA".
 */
package com.bu54.teacher.live.model;

public enum SHARE_PLATFORM
{
  QQ("QQSHARE"),
  WEIXIN("WEIXIN"),
  WEIBO("SINA"),
  PENGYOUQUAN("WEIXINPENGYOUQUAN");

  private String platformName;

  private SHARE_PLATFORM(String name) {
    this.platformName = name;
  }

  @Override
  public String toString()
  {
    return this.platformName;
  }
}
