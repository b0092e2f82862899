// Stand-in for the host platform: only what this project calls.
package training.util

import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder

/** The feedback asked for after an onboarding lesson; the form and its sending are not rebuilt. */
abstract class OnboardingFeedbackData(val reportTitle: String, val lessonEndInfo: LessonEndInfo) {
  abstract val feedbackReportId: String
  abstract val additionalFeedbackFormatVersion: Int
  abstract val addAdditionalSystemData: JsonObjectBuilder.() -> Unit
  abstract val addRowsForUserAgreement: Panel.() -> Unit

  abstract fun feedbackHasBeenProposed()
}
