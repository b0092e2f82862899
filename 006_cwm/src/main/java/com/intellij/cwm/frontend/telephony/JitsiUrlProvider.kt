package com.intellij.cwm.frontend.telephony

/** Gives the address of the video call server for the session, if there is one. */
interface JitsiUrlProvider {
  fun getJitsiUrl(): String?
}
