// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Names a window across the protocol. */
abstract class LxWindowRef
