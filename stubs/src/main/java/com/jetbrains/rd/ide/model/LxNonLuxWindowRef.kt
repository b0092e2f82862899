// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** A window of the frontend's own. */
class LxNonLuxWindowRef : LxWindowRef()
