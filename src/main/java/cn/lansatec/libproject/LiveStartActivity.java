/*
 * Runs an action-liveness check on top of the best-face capture. The action list is built before
 * the parent page is created. Each preview face is then checked against the current action, and
 * faces go to takeFace only once every action has passed. current and seenFrames hold all the
 * progress, and showPrompt reads them to update the tip.
 */
package cn.lansatec.libproject;

import android.os.Bundle;

import cn.lansatec.jni.FaceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 动作活体：the user performs Bulider.liveCount of Bulider.lives (shuffled when liveRandom), each
 * seen on Bulider.liveLevel frames in a row, within Bulider.liveTime seconds per action; then the
 * best faces are taken as in BestFaceActivity.
 */
public class LiveStartActivity extends BestFaceActivity {

    private List<Integer> actions;
    private int current;
    private int seenFrames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        actions = new ArrayList<>(Bulider.lives);
        if (Bulider.liveRandom) {
            Collections.shuffle(actions);
        }
        // A negative liveCount keeps every action, and so does a count at or above the list size.
        // For example, with 4 lives and liveCount 2, the first two actions after shuffling are
        // kept.
        if (Bulider.liveCount >= 0 && Bulider.liveCount < actions.size()) {
            actions = new ArrayList<>(actions.subList(0, Bulider.liveCount));
        }
        // showPrompt writes to the inherited tipView, so it runs only after super.onCreate.
        super.onCreate(savedInstanceState);
        setTitle("动作活体检测");
        showPrompt();
    }

    @Override
    protected long detectionMillis() {
        // Allows liveTime seconds per action plus bestFaceDelay. For example, liveTime 5, 3
        // actions and a delay of 2000 give 17000 ms. An empty list is still allowed one action's
        // time.
        return Bulider.liveTime * 1000L * Math.max(1, actions.size()) + Bulider.bestFaceDelay;
    }

    @Override
    protected void onFace(FaceInfo face) {
        // Once all actions have passed, every later face goes to the best-face collection instead.
        if (current >= actions.size()) {
            takeFace(face);
            return;
        }
        if (face.action == actions.get(current)) {
            seenFrames++;
            // A liveLevel of 0 or less still needs one matching frame.
            if (seenFrames >= Math.max(1, Bulider.liveLevel)) {
                current++;
                seenFrames = 0;
                if (Bulider.liveTip) {
                    makeToast("动作通过");
                }
                showPrompt();
            }
        } else {
            // Any other action resets the count, so the frames for one action must be consecutive.
            seenFrames = 0;
        }
    }

    private void showPrompt() {
        if (current < actions.size()) {
            tipView.setText("请完成动作 " + actions.get(current) + "（" + (current + 1) + "/" + actions.size() + "）");
        } else {
            tipView.setText("请正对屏幕，保持不动");
        }
    }
}
