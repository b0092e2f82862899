package com.jetbrains.thinclient.network.termination

import com.intellij.openapi.extensions.ExtensionPointName

/** What the client does when its connection ends. */
enum class TerminationAction {
  /** The client closes. */
  EXIT,

  /** The client stays open. */
  STAY,
}

/** Decides what the client does when its connection ends. */
interface ClientTerminationCustomizer {
  suspend fun getTerminationActionSuspending(): TerminationAction

  companion object {
    @JvmField
    val EP_NAME: ExtensionPointName<ClientTerminationCustomizer> = ExtensionPointName.create("com.jetbrains.thinclient.clientTerminationCustomizer")
  }
}
