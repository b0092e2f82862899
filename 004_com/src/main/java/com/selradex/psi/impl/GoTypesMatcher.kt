/*
 * Decides whether two Go types match by normalizing both sides, settling special cases, unwrapping
 * aliases and then comparing composite types kind by kind. Every nested element type, such as a
 * slice element, map key, pointer target, struct field, signature part or interface member, goes
 * back through the abstract match, so a subclass's rules apply at each level of the recursion. The
 * constructor flags and the resolve state are read on every call and are never changed.
 */
package com.selradex.psi.impl

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoChannelType
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMapType
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoStructType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeList
import com.selradex.psi.GoTypeSpec
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoUtil
import com.intellij.psi.ResolveState

/**
 * strict only decides the result for types that cannot be inspected; the two force flags relax
 * struct tag and channel direction checks; state supplies the context element and alias
 * substitutions.
 */
abstract class GoTypesMatcher(
    protected val strict: Boolean,
    protected val forceIgnoreStructTags: Boolean,
    private val forceIgnoreChanDirection: Boolean,
    protected val state: ResolveState?
) {

    /**
     * Every recursive comparison below calls back into this method, so an override controls how
     * nested types are compared.
     */
    abstract fun match(leftType: GoType?, rightType: GoType?): Boolean

    protected open fun matchNamedType(
        l: GoType,
        r: GoType,
        lResolve: GoNamedElement?,
        rResolve: GoNamedElement?
    ): Boolean {
        // Named types are handed to GoTypeUtil.sameNamedTypes, with match as the comparator for
        // any types nested inside them.
        return GoTypeUtil.sameNamedTypes(l, r, lResolve, rResolve, true, GoPsiImplUtil.getContextElement(state)) { m, n ->
            match(
                m,
                n
            )
        }
    }

    protected fun matchTypes(leftType: GoType?, rightType: GoType?): Boolean {
        val context = GoPsiImplUtil.getContextElement(state)
        // Parentheses are stripped before the default type is taken, so (T) against T compares T
        // with T.
        val left = GoTypeUtil.getDefaultType(GoPsiImplUtil.unwrapGoParType(leftType))
        val right = GoTypeUtil.getDefaultType(GoPsiImplUtil.unwrapGoParType(rightType))

        // Types that can't be inspected only fail a strict match
        if (left == null || right == null || GoTypeUtil.isNamedUnresolved(left, context) || GoTypeUtil.isNamedUnresolved(right, context) ||
            GoTypeUtil.isCType(left, context) || GoTypeUtil.isCType(right, context)
        ) {
            // Unresolved or C types give true unless strict, where they give false; this runs
            // first, so in strict mode an unresolved side fails even against a doc-only any.
            return !strict
        }

        if (GoTypeUtil.isDocOnlyAnyType(left, context) || GoTypeUtil.isDocOnlyAnyType(right, context)) {
            return true
        }

        if (left is GoLightType.LightVoidType) {
            // Void matches only void; a void on the right alone falls through the checks below.
            return right is GoLightType.LightVoidType
        }

        if (GoTypeUtil.sameBuiltinIntegerAliases(left, right, context)) {
            return true
        }

        // The left alias is unwrapped first and the whole match restarts, so aliases on both sides
        // are peeled one per pass, and rResolve is computed only when the left is not an alias.
        val lResolve = GoTypeUtil.resolveNamedType(left, context)
        if (lResolve is GoTypeSpec && lResolve.isTypeAlias) {
            val type: GoType? = unwrapAliasWithSubstitution(left, state)
            return match(type, right)
        }

        val rResolve = GoTypeUtil.resolveNamedType(right, context)
        if (rResolve is GoTypeSpec && rResolve.isTypeAlias) {
            val type: GoType? = unwrapAliasWithSubstitution(right, state)
            return match(left, type)
        }

        if (GoTypeUtil.isNamedType(left) || GoTypeUtil.isNamedType(right)) {
            // A named type on either side is settled here, so named against unnamed never reaches
            // the structural checks below.
            return matchNamedType(left, right, lResolve, rResolve)
        }

        if (left is GoArrayOrSliceType) {
            return right is GoArrayOrSliceType && left.length == right.length && match(left.type, right.type)
        }
        if (left is GoStructType) {
            // Tags are ignored only when forceIgnoreStructTags is set and the SDK reports no
            // support for comparing tags; with the flag off, tags are always compared.
            val checkTags = !forceIgnoreStructTags || GoSdkService.getInstance(left.getProject())
                .getSdk(GoUtil.module(left)).supportsComparingTagsInStructures()
            return right is GoStructType && GoTypeUtil.sameStructs(left, right, checkTags) { m, n -> this.match(m, n) }
        }
        if (left is GoPointerType) {
            return right is GoPointerType && match(left.type, right.type)
        }
        if (left is GoFunctionType) {
            val lSignature = left.signature
            return right is GoFunctionType && GoTypeUtil.sameSignatures(
                lSignature,
                right.signature
            ) { m, n -> this.match(m, n) }
        }
        if (left is GoInterfaceType) {
            return right is GoInterfaceType && GoTypeUtil.sameInterfaces(left, right, context) { m, n ->
                match(
                    m,
                    n
                )
            }
        }
        if (left is GoMapType) {
            return right is GoMapType && match(left.keyType, right.keyType) && match(left.valueType, right.valueType)
        }
        if (left is GoChannelType) {
            // Unless direction is ignored, chan<- int against chan int fails here even though the
            // element types match.
            return right is GoChannelType && (this.forceIgnoreChanDirection || left.direction == right.direction) &&
                    match(left.type, right.type)
        }
        if (left is GoTypeList) {
            return right is GoTypeList && GoTypeUtil.sameTypeLists(
                left.typeList,
                right.typeList
            ) { m, n -> this.match(m, n) }
        }
        // Any other kind, or a left and right of different kinds, is a mismatch.
        return false
    }

}
