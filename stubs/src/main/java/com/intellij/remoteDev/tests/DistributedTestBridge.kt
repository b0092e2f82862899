// Stand-in for the host platform: only what this project calls.
package com.intellij.remoteDev.tests

/** The side of a distributed test that waits until the protocol events sent so far have been handled. */
interface DistributedTestBridge {
  suspend fun syncProtocolEvents()
}
