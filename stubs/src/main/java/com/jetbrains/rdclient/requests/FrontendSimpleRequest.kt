// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rdclient.requests

import com.jetbrains.rd.ide.model.RdRequest

/** A request that is one model sent to the host. */
abstract class FrontendSimpleRequest : FrontendAsyncRequest() {
  abstract fun createModel(): RdRequest
}
