// Stand-in for Bigkoo AlertView's com.bigkoo.alertview.OnItemClickListener: reports which button of an AlertView was chosen.
package com.bigkoo.alertview;

public interface OnItemClickListener {

    /** position: index among the destructive then the other buttons, or AlertView.CANCELPOSITION. */
    void onItemClick(Object o, int position);
}
