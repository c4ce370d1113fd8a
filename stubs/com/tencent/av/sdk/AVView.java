/* Stand-in for the Tencent AVSDK's AVView: a requested picture of a member; no video flows, so it holds nothing. */
package com.tencent.av.sdk;

public class AVView {
}
