/*
 * Rewrites a struct tag's values after its field was renamed, using the old name that the field
 * rename processor left on the tag. renameElement takes and clears that old name, rebuilds each
 * key:"values" entry with updateTagValue, swaps in a freshly created tag and reformats the
 * enclosing struct. updateTagValue keeps each value's guessed naming style, and
 * applyCaseStyleToValue copies its letter case onto the new name.
 */
package com.selradex.refactor.rename

import com.selradex.formatter.GoFormatterUtil
import com.selradex.inspections.tag.GoTagFieldNameStyle
import com.selradex.inspections.tag.GoTagUtil
import com.selradex.psi.GoStructType
import com.selradex.psi.GoTag
import com.selradex.psi.impl.GoElementFactory
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.refactoring.listeners.RefactoringElementListener
import com.intellij.usageView.UsageInfo
import com.intellij.util.IncorrectOperationException
import com.intellij.util.text.NameUtilCore

class GoRenameTagProcessor : GoRenamePsiElementProcessor() {
  @Throws(IncorrectOperationException::class)
  override fun renameElement(element: PsiElement, newName: String, usages: Array<out UsageInfo>, listener: RefactoringElementListener?) {
    if (element !is GoTag) return

    val oldName = element.getUserData(TAG_RENAME_OLD_NAME) ?: return
    element.putUserData(TAG_RENAME_OLD_NAME, null)
    if (oldName.isEmpty()) return

    val normalizedOldName = TAG_VALUE_NORMALIZATION_REGEX.replace(oldName, "")
    val normalizedNewName = TAG_VALUE_NORMALIZATION_REGEX.replace(newName, "")
    // For example, json:"user_id,omitempty" with old name UserID and new name AccountID becomes
    // json:"account_id,omitempty". The value "omitempty" does not contain the old name and stays
    // as it is.
    val normalizedTagContent = GoTagUtil.getEntries(element).joinToString(" ") { entry ->
      val tagKey = entry.first
      // removeSurrounding only strips the quotes when both ends have one.
      val tagValues = entry.second.removeSurrounding("\"").split(',')
      val newTagValue = tagValues.joinToString(",") { updateTagValue(it, normalizedOldName, normalizedNewName) }
      "$tagKey:\"$newTagValue\""
    }
    val newTag = GoElementFactory.createTag(element.project, normalizedTagContent)
    val replacedElement = element.replace(newTag)
    val parentStruct = PsiTreeUtil.getParentOfType(replacedElement, GoStructType::class.java, true)
    // The whole struct is reformatted, not just the tag.
    parentStruct?.let { GoFormatterUtil.reformat(it) }
    listener?.elementRenamed(element)
  }

  override fun canProcessElement(element: PsiElement) = element is GoTag

  // Replaces the old name in a tag value with the new one, keeping the value's naming style and letter case
  private fun updateTagValue(tagValue: String, normalizedOldName: String, normalizedNewName: String): String {
    val normalizedValue = TAG_VALUE_NORMALIZATION_REGEX.replace(tagValue, "")
    if (!normalizedValue.contains(normalizedOldName, ignoreCase = true)) return tagValue

    // If no naming style can be guessed, the value is left unchanged.
    val style = GoTagFieldNameStyle.guessStyle(tagValue) ?: return tagValue
    val styledOldName = applyCaseStyleToValue(normalizedValue, style.apply(normalizedOldName))
    val styledNewName = applyCaseStyleToValue(normalizedValue, style.apply(normalizedNewName))
    // Matching ignores case, so the replacement still works when the value's case differs from the
    // styled name.
    return tagValue.replace(styledOldName, styledNewName, ignoreCase = true)
  }

  private fun applyCaseStyleToValue(styledValueInTag: String, styledName: String): String {
    if (StringUtil.isUpperCase(styledValueInTag)) return styledName.uppercase()
    if (StringUtil.isLowerCase(styledValueInTag)) return styledName.lowercase()

    val words = NameUtilCore.nameToWords(styledValueInTag)
    val nameWords = NameUtilCore.nameToWords(styledName)
    // When the word counts differ, the case cannot be mapped word by word, so the styled name is
    // used as it is.
    if (words.size != nameWords.size) return styledName

    // Each word of the new name takes the case of the word in the same position. An all-upper word
    // gives an upper-case word, an all-lower word gives a lower-case word, and a mixed word keeps
    // the styled form.
    return words.zip(nameWords).joinToString("") { (word, nameWord) ->
      when {
        StringUtil.isUpperCase(word) -> nameWord.uppercase()
        StringUtil.isLowerCase(word) -> nameWord.lowercase()
        else -> nameWord
      }
    }
  }
}
