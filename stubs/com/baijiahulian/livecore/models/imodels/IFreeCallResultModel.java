/* Stand-in for the live SDK's free-call request result. */
package com.baijiahulian.livecore.models.imodels;

public interface IFreeCallResultModel {
}
