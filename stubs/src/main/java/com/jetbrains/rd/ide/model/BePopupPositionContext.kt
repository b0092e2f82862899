// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Where the other side shows a popup. */
abstract class BePopupPositionContext
