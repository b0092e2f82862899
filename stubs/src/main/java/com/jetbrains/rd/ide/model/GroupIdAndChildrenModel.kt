// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionModel>)
