// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import java.util.concurrent.ConcurrentHashMap

/** Which clients are active in the session: their client id values. */
class CwmActiveClientsModel {
  val activeClients: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

val ProtocolModel.cwmActiveClientsModel: CwmActiveClientsModel
  get() = getOrCreateExtension("cwmActiveClientsModel") { CwmActiveClientsModel() }
