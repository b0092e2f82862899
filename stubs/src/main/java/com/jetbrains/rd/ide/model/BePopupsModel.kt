// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.ViewableMap

/** The popups and balloons the other side shows, by id. */
class BePopupsModel {
  val activePopups: ViewableMap<Int, BeAbstractPopup> = ViewableMap()
  val beBalloons: ViewableMap<Int, BeBalloon> = ViewableMap()
}
