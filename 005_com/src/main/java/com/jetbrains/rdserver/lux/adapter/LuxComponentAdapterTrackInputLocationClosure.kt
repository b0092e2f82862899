package com.jetbrains.rdserver.lux.adapter

import java.awt.Component
import java.util.function.Consumer

/** Keeps the component of [adapter]'s window that text input goes to: the focused one, or none. */
internal class LuxComponentAdapterTrackInputLocationClosure(private val adapter: LuxComponentAdapter) : Consumer<Component?> {
  override fun accept(component: Component?) {
    LuxInputLocations.setInputComponent(adapter, component)
  }
}
