// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.backend.observation

/** Names a kind of configuration activity that observers can wait for. */
interface ActivityKey {
  val presentableName: String
}
