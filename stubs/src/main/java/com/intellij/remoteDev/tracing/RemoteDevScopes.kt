// Stand-in for the host platform: only what this project calls.
@file:JvmName("RemoteDevScopes")
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

/** The tracing scope of remote development. */
@JvmField
val RDCT: Scope = Scope("rdct")
