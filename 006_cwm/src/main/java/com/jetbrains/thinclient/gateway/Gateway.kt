package com.jetbrains.thinclient.gateway

import com.intellij.openapi.components.service

/** What the launching gateway handed the client for its session. */
class Gateway {
  @Volatile
  private var telephony = TelephonySettings(null)

  fun telephonySettings(): TelephonySettings = telephony

  fun setTelephonySettings(settings: TelephonySettings) {
    telephony = settings
  }

  /** The call settings of the session: the video call server, if any. */
  class TelephonySettings(private val jitsiUrl: String?) {
    fun jitsiUrl(): String? = jitsiUrl
  }

  companion object {
    @JvmStatic
    val instance: Gateway
      get() = service()
  }
}
