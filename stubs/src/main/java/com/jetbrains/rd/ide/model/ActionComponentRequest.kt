// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** The other side asks for the component of an action shown at a place. */
data class ActionComponentRequest(val actionId: String, val place: String)
