// Stand-in for the host platform: only what this project calls.
@file:JvmName("ProgressManagerScopeKt")

package com.intellij.openapi.progress.impl

import com.intellij.platform.diagnostic.telemetry.Scope

/** The telemetry scope of the progress manager's spans. */
@JvmField
val ProgressManagerScope: Scope = Scope("progressManager")
