/*
 * Holds two share URLs, a show-mark flag and a title text as public strings that also have
 * accessors. No serialVersionUID is declared, so the serialized version follows the class shape.
 */
package com.bu54.teacher.net.vo;

import java.io.Serializable;

public class SharesVO implements Serializable{
 public String show_shareurlone;
 public String show_shareurltwo;
 /**
  * Kept as a string; any yes-or-no meaning is left to the reader.
  */
 public String isshow_mark;
 public String text_title;
public String getIsshow_mark() {
	return isshow_mark;
}
public String getShow_shareurlone() {
	return show_shareurlone;
}
public String getShow_shareurltwo() {
	return show_shareurltwo;
}
public String getText_title() {
	return text_title;
}
public void setIsshow_mark(String isshow_mark) {
	this.isshow_mark = isshow_mark;
}
public void setShow_shareurlone(String show_shareurlone) {
	this.show_shareurlone = show_shareurlone;
}
public void setShow_shareurltwo(String show_shareurltwo) {
	this.show_shareurltwo = show_shareurltwo;
}
public void setText_title(String text_title) {
	this.text_title = text_title;
}
 
}
