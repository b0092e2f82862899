// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** How an action looks, as sent to the other side. */
data class ActionPresentationModel(val text: String?, val description: String?, val enabled: Boolean, val visible: Boolean)
