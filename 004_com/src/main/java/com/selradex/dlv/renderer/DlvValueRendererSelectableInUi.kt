package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue

interface DlvValueRendererSelectableInUi : DlvValueRenderer {
  /**
   * This is the label the UI lists for choosing this renderer.
   */
  val name: String

  /**
   * Renderer is displayed in UI only if it is applicable to the given [value].
   *
   * [value] may be null.
   */
  fun isApplicable(value: DlvXValue?): Boolean
}
