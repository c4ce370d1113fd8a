/* Stand-in for the live SDK's notice that the same user logged in elsewhere. */
package com.baijiahulian.livecore.models.imodels;

public interface ILoginConflictModel {
}
