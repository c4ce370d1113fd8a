package com.bu54.teacher.liveplayer.ui;

/** Told when the player UI is asked to change (full screen, settings, stream list). */
public interface UiChangeInterface {
    void OnChange();
}
