// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.OptProperty

/** The model of a text control shared with the host: here only its breadcrumbs request. */
class TextControlModel {
  val crumbs = OptProperty<CrumbSession>()
}
