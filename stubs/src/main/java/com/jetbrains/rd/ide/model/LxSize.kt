// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

data class LxSize(val width: Int, val height: Int)
