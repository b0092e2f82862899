package com.jetbrains.rdserver.ui.popup.settings

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import javax.swing.JComponent

/** The content of a popup shown to a guest: the component, the control it is sent as, and what is done when the popup closes with OK. */
abstract class BePopupContentProvider {
  private var finalRunnable: Runnable? = null

  abstract fun getInitialContent(): JComponent

  /** Sets what the content needs of the popup's settings. */
  open fun modifySettings(settings: BePopupSettings) {}

  fun setFinalRunnable(runnable: Runnable?) {
    finalRunnable = runnable
  }

  /** Run once the popup is closed. */
  fun getFinalRunnable(): Runnable? = finalRunnable

  /** The control the guest shows the content as, kept in step while [lifetime] lasts. */
  open fun createBeContent(settings: BePopupSettings, lifetime: Lifetime): BeControl =
    getInitialContent().toBeModel(TrackOptions(settings.session, conversionContext = BeConversionContext.POPUP), lifetime)

  /** The guest closed the popup with OK. */
  open fun onOk() {}
}
