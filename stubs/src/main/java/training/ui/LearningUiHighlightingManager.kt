// Stand-in for the host platform: only what this project calls.
package training.ui

/** Highlights of the UI a lesson points at; the highlighting is not drawn here. */
object LearningUiHighlightingManager {
  class HighlightingOptions(var highlightBorder: Boolean = true, var highlightInside: Boolean = true, var usePulsation: Boolean = false,
                            var clearPreviousHighlights: Boolean = true)

  @JvmStatic
  fun clearHighlights() {}
}
