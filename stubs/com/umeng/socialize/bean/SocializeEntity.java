/* Stand-in for Umeng Social's SocializeEntity: the (empty) share entity passed to the share callback. */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
