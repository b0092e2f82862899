/*
 * Supplies the GoLand onboarding tour feedback form with Go-specific data: the SDK in use and any
 * SDK versions found. The JSON system data and the agreement panel rows both read one lazily
 * computed SDK list, so whichever is evaluated first decides whether found versions appear in
 * both. Once the form has been offered, a boolean flag is stored under the given property name.
 */
package com.selradex.training.learn.lesson.onboarding

import com.selradex.training.GoLessonsBundle
import com.intellij.ide.util.PropertiesComponent
import com.intellij.ui.dsl.builder.Panel
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import training.util.LessonEndInfo
import training.util.OnboardingFeedbackData
import java.util.concurrent.CompletableFuture

internal class GoOnboardingFeedbackData(lessonEndInfo: LessonEndInfo,
                                                      sdkVersions: CompletableFuture<List<String>>,
                                                      private val usedSdk: String,
                                                      private val configPropertyName: String)
  : OnboardingFeedbackData("GoLand Onboarding Tour Feedback", lessonEndInfo) {

  override val feedbackReportId: String = "go_onboarding_tour"
  override val additionalFeedbackFormatVersion: Int = 0
  override val addAdditionalSystemData: JsonObjectBuilder.() -> Unit = {
    put("current_sdk", usedSdk)
    put("found_sdks", buildJsonArray {
      for (s in sdks ?: emptyList()) add(JsonPrimitive(s))
    })
  }

  // SDK versions are reported only if their lookup has already finished
  private val sdks: List<String>? by lazy {
    // The future is checked without blocking, so get() returns at once. If the lookup is
    // unfinished at first access, the list stays null for this object's lifetime and found_sdks is
    // sent as an empty array.
    if (sdkVersions.isDone) sdkVersions.get() else null
  }

  override val addRowsForUserAgreement: Panel.() -> Unit = {
    row(GoLessonsBundle.message("go.onboarding.feedback.system.found.sdks")) {
      // A null list shows the bundled no-SDKs message; otherwise the list's toString is shown,
      // such as "[a, b]".
      label(sdks?.toString() ?: GoLessonsBundle.message("go.onboarding.feedback.system.no.sdks"))
    }
    row(GoLessonsBundle.message("go.onboarding.feedback.system.used.sdk")) {
      label(usedSdk)
    }
  }

  override fun feedbackHasBeenProposed() {
    // Stores true under the given name in application-level properties.
    PropertiesComponent.getInstance().setValue(configPropertyName, true, false)
  }
}
