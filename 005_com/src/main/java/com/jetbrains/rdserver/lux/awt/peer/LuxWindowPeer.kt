package com.jetbrains.rdserver.lux.awt.peer

import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter

/** The peer of a window shown to a guest as it is drawn: the window's adapter. */
class LuxWindowPeer(private val adapter: LuxComponentAdapter) {
  /** Sends the cursor of the component under the mouse to the guest now. */
  fun updateCursorImmediately() {
    adapter.updateCursor()
  }
}
