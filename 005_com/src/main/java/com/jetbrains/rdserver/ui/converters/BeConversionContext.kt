package com.jetbrains.rdserver.ui.converters

/** Where a Swing component is being converted to the remote UI model: some details are converted only in some places. */
enum class BeConversionContext {
  SCROLL_PANE,
  TREE_GRID,
  POPUP,
}
