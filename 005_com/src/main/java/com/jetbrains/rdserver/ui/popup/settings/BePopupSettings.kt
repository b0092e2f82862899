package com.jetbrains.rdserver.ui.popup.settings

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.ui.popup.JBPopup
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.util.Computable
import com.intellij.ui.ActiveComponent
import com.intellij.util.Processor
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Component
import java.awt.Dimension
import javax.swing.Icon
import javax.swing.JComponent

/** How a popup is shown to the guest of [session]: what its builder and the popup itself set, and where it is shown. */
class BePopupSettings(val session: ClientAppSession) {
  /** The icons of the title bar, when active and when not. */
  class TitleIcon(val regular: Icon?, val inactive: Icon?)

  @get:JvmName("getTitleText")
  @set:JvmName("setTitleText")
  var title: String? = null
  var titleIcon: TitleIcon = TitleIcon(null, null)
  var adText: String? = null
    private set
  var footer: JComponent? = null
  var pinCallback: Processor<in JBPopup>? = null
  var requestFocus: Boolean = false
  var resizable: Boolean = false
  var movable: Boolean = false
  var dimensionServiceKey: String? = null
  var useKeyForXYLocation: Boolean = false
  var rightToolbarComponent: ActiveComponent? = null
  var leftToolbarComponent: Component? = null
  var modal: Boolean = false
  val isModal: Boolean get() = modal
  var minimumSize: Dimension? = null
  var size: Dimension? = null
  var cancelKeyEnabled: Boolean = true
  var cancelCallback: Computable<Boolean>? = null
  var cancelOnClickOutside: Boolean = true
  var cancelOnWindowDeactivation: Boolean = true
  var cancelOnOtherWindowOpen: Boolean = false
  var speedSearchAlwaysShown: Boolean = false
  var speedSearchEmptyText: String? = null
  var focusable: Boolean = false
  val popupListeners: MutableList<JBPopupListener?> = mutableListOf()
  var owner: Component? = null
  var context: BePopupPositionContext? = null

  /** Whether the guest closed the popup with OK. */
  var ok: Boolean = false

  fun setTitle(title: String?) {
    this.title = title
  }

  fun setAdText(text: String?) {
    adText = text
  }

  /**
   * The model the guest shows [popup] by, with the content of [contentProvider]; when the guest closes it with OK,
   * the provider is told, for as long as [lifetime] lasts.
   */
  fun getBeModel(lifetime: Lifetime, popup: JBPopup, contentProvider: BePopupContentProvider): BeAbstractPopup {
    val model = BeAbstractPopup(contentProvider.createBeContent(this, lifetime), title, context)
    model.result.advise(lifetime) { result ->
      if (result == DialogResult.OK) {
        ok = true
        contentProvider.onOk()
      }
    }
    return model
  }
}
