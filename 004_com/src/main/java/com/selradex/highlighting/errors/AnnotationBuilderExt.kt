/*
 * Extension helpers that attach fixes to an AnnotationBuilder in one call. Each helper that takes
 * a LocalQuickFix wraps it with a problem descriptor built by
 * GoAnnotationHolderBase.createDescriptor from the element, an optional range and the message.
 * They register the fix and hand back a builder, so calls can be chained before create().
 */
package com.selradex.highlighting.errors

import com.selradex.highlighting.GoAnnotationHolderBase
import com.selradex.inspections.core.GoInspectionMessage
import com.intellij.codeInsight.daemon.HighlightDisplayKey
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.lang.annotation.AnnotationBuilder
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

/**
 * Returns the receiver itself via apply, rather than the value registerFix returns.
 */
fun AnnotationBuilder.withLocalQuickFix(
    fix: LocalQuickFix,
    element: PsiElement,
    message: GoInspectionMessage
): AnnotationBuilder = apply {
    newLocalQuickFix(fix, GoAnnotationHolderBase.createDescriptor(element, message))
        .registerFix()
}

/**
 * The key ties the fix to that inspection's highlight settings.
 */
fun AnnotationBuilder.withLocalQuickFix(
    fix: LocalQuickFix,
    element: PsiElement,
    message: GoInspectionMessage,
    key: HighlightDisplayKey
): AnnotationBuilder =
    newLocalQuickFix(fix, GoAnnotationHolderBase.createDescriptor(element, message))
        .key(key)
        .registerFix()

/**
 * The descriptor covers only the given range of the element, not the whole element.
 */
fun AnnotationBuilder.withLocalQuickFix(
    fix: LocalQuickFix,
    element: PsiElement,
    range: TextRange,
    message: GoInspectionMessage
): AnnotationBuilder =
    newLocalQuickFix(fix, GoAnnotationHolderBase.createDescriptor(element, range, message))
        .registerFix()

/**
 * Takes a plain IntentionAction, so no problem descriptor is built.
 */
fun AnnotationBuilder.withFix(fix: IntentionAction, key: HighlightDisplayKey): AnnotationBuilder =
    newFix(fix).key(key).registerFix()

/** Offers the quick fix on the annotation, for the problem the message tells of on the element. */
fun AnnotationBuilder.withQuickFix(fix: LocalQuickFix, element: PsiElement, message: GoInspectionMessage): AnnotationBuilder =
    withLocalQuickFix(fix, element, message)
