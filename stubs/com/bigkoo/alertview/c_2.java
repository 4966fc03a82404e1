// Stand-in for Bigkoo AlertView's dismiss listener under its obfuscated name com.bigkoo.alertview.c_2.
package com.bigkoo.alertview;

public interface c_2 {

    void onDismiss(Object o);
}
