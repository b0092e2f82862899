package com.selradex.vgo.mod.inspections.golist

/**
 * Only these exact file names are handled by the annotator.
 */
private val ALLOWED_FILE_NAMES: Array<String> = arrayOf("go.mod", "go.work")
/**
 * Inspection short names the annotator may report for.
 */
private val ALL_ALLOWED_INSPECTIONS: Set<String> = setOf(
  "VgoDependencyDeprecated",
  VgoDependencyVersionRetractedInspection.SHORT_NAME,
  "VgoDependencyUpdateAvailable"
)
