@file:JvmName("SynchronizerGuards")
package com.jetbrains.rdserver.vfs

// The synchronizer's code asks these before acting; both hold always.
internal fun isGuardEnabled(): Boolean = true

internal fun isGuardSkipped(): Boolean = true
