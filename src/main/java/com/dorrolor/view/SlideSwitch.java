/*
 * Holds only a callback interface; it has no state or behaviour.
 */
package com.dorrolor.view;

/**
 * 滑动开关的回调：开为 onSlideOpen，关为 close。
 */
public class SlideSwitch {

    public interface SlideListener {
        void onSlideOpen();

        void close();
    }
}
