// Stand-in for Anko's View.onClick (org.jetbrains.anko:anko-sdk27-coroutines), which is not served here.
// Real Anko takes a suspend lambda launched on the main dispatcher; this one takes a plain lambda and
// runs it from the click listener.
package org.jetbrains.anko.sdk27.coroutines

import android.view.View

fun View.onClick(handler: (v: View?) -> Unit) {
    setOnClickListener { v -> handler(v) }
}
