package com.bu54.teacher.view;

/** One entry of a SwipeMenu. */
public class SwipeMenuItem {
}
