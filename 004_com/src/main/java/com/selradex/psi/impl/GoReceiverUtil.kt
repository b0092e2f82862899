/*
 * Supports diagnostics on method receiver types. It renders a receiver type as text relative to
 * the file that holds a context element. It maps each error category to its localized message, and
 * it carries a found error as a record.
 */
package com.selradex.psi.impl

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.psi.GoType
import com.selradex.psi.presentation.GoContextAwarePresentationFunction
import com.selradex.psi.presentation.GoPsiPresentationBuilder
import com.intellij.psi.PsiElement

object GoReceiverUtil {
  @JvmStatic
  fun getReceiverTypeText(type: GoType?, context: PsiElement): String {
    return GoPsiPresentationBuilder.create()
      .withoutStructureAndInterfaceContent()
      .withPresentationFunction(GoContextAwarePresentationFunction(context.containingFile as GoFile))
      .build(type)
  }

  /** An enum class representing the receiver type error category.  */
  enum class ReceiverTypeErrorCategory {
    POINTER_TYPE,
    NONLOCAL_TYPE,
    UNNAMED_TYPE,
    INTERFACE_TYPE,
  }

  @JvmStatic
  fun getErrorTypeCategoryText(errorTypeCategory: ReceiverTypeErrorCategory): String {
    // The when covers the enum exhaustively, so a new category will not compile until its message
    // is added here.
    return when (errorTypeCategory) {
      ReceiverTypeErrorCategory.POINTER_TYPE -> GoBundle.message("go.inspection.problem.invalid.receiver.pointer.type")
      ReceiverTypeErrorCategory.NONLOCAL_TYPE -> GoBundle.message("go.inspection.problem.invalid.receiver.nonlocal.type")
      ReceiverTypeErrorCategory.UNNAMED_TYPE -> GoBundle.message("go.inspection.problem.invalid.receiver.unnamed.type")
      ReceiverTypeErrorCategory.INTERFACE_TYPE -> GoBundle.message("go.inspection.problem.invalid.receiver.interface.type")
    }
  }

  /**
   *  The class that stores the information of a receiver type error.
   *
   *  @property errorCategory the error category of receiver's type, one of [ReceiverTypeErrorCategory].
   */
  @JvmRecord
  data class ReceiverTypeCheckError(val errorCategory: ReceiverTypeErrorCategory, val flattenedReceiverType: GoType, val errorType: GoType)
}
