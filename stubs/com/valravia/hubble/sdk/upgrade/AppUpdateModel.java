/* Stand-in for Hubble's update-check answer; no caller reads any of its fields. */
package com.valravia.hubble.sdk.upgrade;

public class AppUpdateModel {
}
