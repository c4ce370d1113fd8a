/*
 * An empty class with no members.
 */
package com.bu54.teacher.util;

public class UmengUtil {
}
