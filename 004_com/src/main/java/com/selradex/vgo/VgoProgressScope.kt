/*
 * Defines a telemetry Scope for vgo progress, nested under ProgressManagerScope.
 */
package com.selradex.vgo

import com.intellij.openapi.progress.impl.ProgressManagerScope
import com.intellij.platform.diagnostic.telemetry.Scope

@JvmField
val VgoProgressScope: Scope = Scope("vgoProgressScope", ProgressManagerScope)
