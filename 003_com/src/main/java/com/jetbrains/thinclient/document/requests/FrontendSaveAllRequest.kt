/*
 * Describes a save-all request whose model is a freshly created RdSaveAllRequest.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdSaveAllRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/**
 * @see RdSaveAllRequest
 */
class FrontendSaveAllRequest : FrontendSimpleRequest() {
  /**
   * Kotlin allows an override to declare the narrower RdSaveAllRequest return type.
   */
  override fun createModel(): RdSaveAllRequest = RdSaveAllRequest()

  override fun debugDescription(): String = ""
}
