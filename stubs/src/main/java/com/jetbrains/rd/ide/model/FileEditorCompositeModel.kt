// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** The protocol model of the editors of one file shown to a guest. */
class FileEditorCompositeModel {
  val openWithFocus: IProperty<OpenWithFocusRequest?> = Property(null)
}
