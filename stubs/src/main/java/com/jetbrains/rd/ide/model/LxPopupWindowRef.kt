// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A popup of the host shown by the frontend, by its id. */
class LxPopupWindowRef(val id: Int) : LxWindowRef()
