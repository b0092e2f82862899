package com.jetbrains.thinclient.session

/** A session of the thin client with a host: its label, and how it starts. */
interface ClientSessionApi {
  val label: String

  suspend fun start()
}
