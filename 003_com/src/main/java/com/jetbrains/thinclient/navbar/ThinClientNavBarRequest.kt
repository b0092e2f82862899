package com.jetbrains.thinclient.navbar

import com.jetbrains.rdclient.requests.FrontendAsyncRequest

/** Queued before the navigation bar asks the host, so that what the client sent before is handled first. */
internal class ThinClientNavBarRequest : FrontendAsyncRequest() {
  override fun debugDescription(): String = "navigation bar"
}
