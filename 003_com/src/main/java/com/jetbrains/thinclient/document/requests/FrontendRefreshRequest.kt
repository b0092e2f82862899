/*
 * Describes a refresh request, modelled as an RdRefreshRequest, that the frontend submits to its
 * async request executor when a session exists.
 */
package com.jetbrains.thinclient.document.requests

import com.jetbrains.rd.ide.model.RdRefreshRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rdclient.requests.FrontendSimpleRequest

/**
 * @see RdRefreshRequest
 */
class FrontendRefreshRequest : FrontendSimpleRequest() {
  override fun createModel(): RdRequest = RdRefreshRequest()

  override fun debugDescription(): String = ""
}
