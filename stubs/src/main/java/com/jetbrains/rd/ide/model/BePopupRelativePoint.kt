// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.UIElementId

/** The popup's [popupAnchor] is put on the [componentAnchor] of the element [id]. */
data class BePopupRelativePoint(val id: UIElementId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)
