package com.jetbrains.rdserver.lux.local

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter

/**
 * Binds the components a guest shows by itself inside a window drawn by the host (added with
 * [LuxComponentAdapter.addLocalComponent]) when the window is bound to the guest.
 */
object LuxBackendLocalBindingManager {
  /** No component of this build is shown by a guest itself, so there is none to bind. */
  fun bindLocalComponentsIfNeeded(lifetime: Lifetime, adapter: LuxComponentAdapter) {
  }
}
