/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.bu54.teacher.net.vo;

public class ResourcesVO {
}
