// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup where the action's context is. */
class BePopupPositionDataContextContext : BePopupPositionContext()
