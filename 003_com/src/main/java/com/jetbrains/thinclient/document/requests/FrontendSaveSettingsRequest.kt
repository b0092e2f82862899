package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdSaveSettingsRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/**
 * Asks the host to save its settings (all of them when [forceSavingAllSettings]).
 * @see RdSaveSettingsRequest
 */
class FrontendSaveSettingsRequest(
  private val forceSavingAllSettings: Boolean,
  val forceExecuteImmediately: Boolean,
) : FrontendSimpleRequest() {
  override fun createModel(): RdRequest = RdSaveSettingsRequest(forceSavingAllSettings)

  override fun debugDescription(): String = "save settings"
}
