// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** An action as the other side knows it: its id, whether it is a group, and its text. */
data class ActionModel(val id: String, val isGroup: Boolean, val text: String?)
