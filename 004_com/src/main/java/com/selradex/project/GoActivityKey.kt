/*
 * Identifies Go configuration work to the platform's activity tracking, with a localized display
 * name.
 */
package com.selradex.project

import com.selradex.i18n.GoBundle
import com.intellij.platform.backend.observation.ActivityKey

internal object GoActivityKey : ActivityKey {
    override val presentableName: String
        get() = GoBundle.message("go.configuration.activity.name")
}
