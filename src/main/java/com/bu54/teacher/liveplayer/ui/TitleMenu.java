package com.bu54.teacher.liveplayer.ui;

/** A button on the player's title bar: its icon and what a tap does. */
public class TitleMenu {

    public interface Action {
        void action();
    }

    public int iconId;
    public Action action;
}
