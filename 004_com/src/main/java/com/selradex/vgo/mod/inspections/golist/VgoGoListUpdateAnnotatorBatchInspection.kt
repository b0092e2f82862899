/*
 * Runs the update annotator as a batch inspection. Each implementing inspection builds an
 * annotator in BatchMode for its own short name, so only that inspection's annotations are
 * reported. Registered ExternalAnnotatorsFilter extensions are checked first, and a prohibited
 * file, such as one not named go.mod or go.work, yields no problems; otherwise the file goes
 * through checkFileWithExternalAnnotator.
 */
package com.selradex.vgo.mod.inspections.golist

import com.intellij.codeInspection.ExternalAnnotatorInspectionVisitor
import com.intellij.codeInspection.GlobalInspectionContext
import com.intellij.codeInspection.InspectionManager
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.codeInspection.ex.ExternalAnnotatorBatchInspection
import com.intellij.lang.ExternalAnnotatorsFilter
import com.intellij.psi.PsiFile

@Deprecated(
  """
  The `go list -m -u` takes long to perform.
  Being enabled by default, these checks significantly increase the time for batch executions, 
  (e.g. `Code | Inspect Code...`, `Code | Analyze Code | Run Inspection by Name...`, or pre-commit checks),
  and harm the perceived performance.
  
  Until the performance is acceptable, disable these checks in batch mode.
"""
)
interface VgoGoListUpdateAnnotatorBatchInspection : ExternalAnnotatorBatchInspection {
  override fun checkFile(
    file: PsiFile, context: GlobalInspectionContext, manager: InspectionManager,
  ): Array<ProblemDescriptor> {
    // getShortName must be one of the three allowed names, or BatchMode's assertion fails.
    val annotator = VgoGoListUpdateAnnotator(VgoGoListUpdateAnnotator.BatchMode(getShortName()))
    val prohibited = ExternalAnnotatorsFilter.EXTENSION_POINT_NAME.extensionList.any { it.isProhibited(annotator, file) }
    return if (prohibited) return arrayOf()
    else ExternalAnnotatorInspectionVisitor.checkFileWithExternalAnnotator(file, manager, false, annotator)
  }
}
