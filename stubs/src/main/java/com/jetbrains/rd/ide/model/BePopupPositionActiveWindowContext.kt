// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

/** Shows the popup in the active window of the project. */
data class BePopupPositionActiveWindowContext(val projectId: RdProjectId) : BePopupPositionContext()
