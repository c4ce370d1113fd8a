/* Stand-in for the live SDK's room feature switches; no switch is read by this app. */
package com.baijiahulian.livecore.launch;

public class LPFeatureConfig {
}
