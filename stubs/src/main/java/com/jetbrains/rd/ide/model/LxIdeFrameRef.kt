// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** The IDE frame. */
class LxIdeFrameRef : LxWindowRef()
