/* Stand-in for the live SDK's broadcast key/value pair: this app reads neither, so it holds nothing. */
package com.baijiahulian.livecore.models;

public class LPKVModel {
}
