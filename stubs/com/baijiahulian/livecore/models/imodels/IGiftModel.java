/* Stand-in for the live SDK's received gift. */
package com.baijiahulian.livecore.models.imodels;

public interface IGiftModel {
}
