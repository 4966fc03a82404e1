// Stand-in for Bigkoo AlertView's item-click listener under its obfuscated name com.bigkoo.alertview.d_2.
package com.bigkoo.alertview;

public interface d_2 extends OnItemClickListener {
}
