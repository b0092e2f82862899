package com.jetbrains.thinclient.options

import com.intellij.ui.AncestorListenerAdapter
import javax.swing.event.AncestorEvent

/** Asks the host for the page's content when the page is shown, and lets it go when the page is hidden. */
internal class ThinClientRemoteConfigurableCreateComponentClosure(
  private val configurable: ThinClientRemoteConfigurable,
) : AncestorListenerAdapter() {
  override fun ancestorAdded(event: AncestorEvent?) {
    configurable.isLoadingPanelVisible = true
    configurable.requestContent()
    if (configurable.isAvailable) configurable.requestTopComponent()
  }

  override fun ancestorRemoved(event: AncestorEvent?) {
    configurable.isLoadingPanelVisible = false
    configurable.disposeContentComponentIfPossible()
    configurable.disposeTopComponentIfPossible()
  }
}
