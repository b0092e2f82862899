// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A window of the host shown as it is drawn, by its lux id. */
class LxLuxWindowRef(val id: Int) : LxWindowRef()
