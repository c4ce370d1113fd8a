/* Stand-in for the AV SDK's per-stream play info; no caller reads any of its fields. */
package com.baijiahulian.avsdk.liveplayer;

public class LivePlayerInfo {
}
