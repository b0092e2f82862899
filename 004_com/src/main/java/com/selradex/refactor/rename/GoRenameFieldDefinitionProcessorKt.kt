@file:JvmName("GoRenameFieldDefinitionProcessorKt")

package com.selradex.refactor.rename

import com.intellij.openapi.util.Key
import org.jetbrains.annotations.VisibleForTesting
import kotlin.text.Regex

// Used in tests to decide whether the tag is renamed together with the field
@VisibleForTesting
val TESTING_RENAME_TAG: Key<Boolean> = Key.create("GoRenameFieldDefinitionProcessor.TESTING_RENAME_TAG")
/**
 * Set by the field processor, then read once and cleared by the tag processor.
 */
val TAG_RENAME_OLD_NAME = Key.create<String>("TAG_RENAME_OLD_NAME")

/**
 * "user_id" and "user-id" both normalize to "userid".
 */
val TAG_VALUE_NORMALIZATION_REGEX = Regex("[^a-zA-Z0-9]+")
