// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import java.util.WeakHashMap

/** The distributed-test part of a protocol: a round trip each way that waits for the events sent before it. */
class DistributedTestModel {
  /** Started by the guest, answered by the backend. */
  val syncProtocolEventsOnBackend: RdCall<Unit, Unit> = RdCall()
  /** Started by the backend, answered by the guest. */
  val syncProtocolEventsOnClient: RdCall<Unit, Unit> = RdCall()
}

private val distributedTestModels = WeakHashMap<IProtocol, DistributedTestModel>()

/** The distributed-test model of this protocol, made on first use. */
val IProtocol.distributedTestModel: DistributedTestModel
  get() = synchronized(distributedTestModels) { distributedTestModels.getOrPut(this) { DistributedTestModel() } }
