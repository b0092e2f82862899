/*
 * Maps Go PSI elements to IR variable, field and function IDs and to locations for the dataflow
 * translator. Variable IDs and locations are cached per element, so one definition always yields
 * the same object, while temporaries get fresh numbered names. New variable IDs carry their source
 * element and its class as user data, and global ones are collected as uncontrolled. All this
 * state lives in one instance, so IDs match only within the same mapper.
 */
package com.selradex.dfa.translator

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator.Companion.PSI_ELEMENT_CLASS_KEY
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator.Companion.PSI_ELEMENT_KEY
import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.intellij.psi.PsiElement
import com.intellij.rml.dfa.attributes.Attribute
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrFieldID
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr

class GoPsiMapper(private val config: GoDfaConfig) {

  private val definitionToVarID = mutableMapOf<GoNamedElement, IrVarID>()
  private val locationToFunctionID = mutableMapOf<IrLocation, IrFunctionID>()
  private val elementToLocation = mutableMapOf<PsiElement, IrLocation>()
  private val uncontrolledVarList = mutableListOf<IrVarID>()
  val uncontrolledVars: List<IrVarID>
    get() = uncontrolledVarList

  /**
   * Links each variable attribute to the location it came from; filled as a side effect of
   * getVarID.
   */
  private val extraLocationMap = mutableMapOf<Attribute, IrLocation>()
  val extraLocations: Map<Attribute, IrLocation>
    get() = extraLocationMap

  /**
   * Bumped once per makeTmpVar call, giving keys such as $x0, then $x1, unique within this mapper.
   */
  private var tmpVarCounter = 0

  fun getVarID(definition: GoNamedElement): IrVarID =
    definitionToVarID.getOrPut(definition) {
      val location: IrLocation = definition.getLocation(config)
      val attribute = Attribute(location.toString(), definition.name)
      extraLocationMap[attribute] = location
      IrVarID(attribute).also {
        it.putUserData(PSI_ELEMENT_CLASS_KEY, definition.javaClass)
        it.putUserData(PSI_ELEMENT_KEY, definition)
        val varDeclaration = definition.getVarDeclaration()
        // Only definitions with a global declaration count as uncontrolled; getOrPut ensures each
        // is added once.
        if (varDeclaration != null && varDeclaration.isGlobal()) {
          uncontrolledVarList.add(it)
        }
      }
    }

  fun makeTmpVar(original: PsiElement): IrVarID {
    val name = "$" + "x" + tmpVarCounter++
    return IrVarID(Attribute(name, name)).also {
      it.putUserData(PSI_ELEMENT_CLASS_KEY, original.javaClass)
      it.putUserData(PSI_ELEMENT_KEY, original)
    }
  }

  /**
   * Not cached: every call builds a new ID keyed "_", which isBlankVar recognizes.
   */
  fun makeBlankVar(original: PsiElement): IrVarID = IrVarID(Attribute("_", "_")).also {
    it.putUserData(PSI_ELEMENT_CLASS_KEY, original.javaClass)
    it.putUserData(PSI_ELEMENT_KEY, original)
  }

  fun getFieldID(fieldName: String): IrFieldID {
    val attribute = Attribute(fieldName, fieldName)
    return IrFieldID(attribute)
  }

  fun getFunctionId(callExpr: GoCallExpr): IrFunctionID? =
    GoInspectionUtil.resolveCall(callExpr)?.let { getFunctionId(it) }

  /**
   * Yields null for an unnamed function; the ID is built from the bare name, not from a location.
   */
  fun getFunctionId(function: GoNamedSignatureOwner): IrFunctionID? =
    function.name?.let {
      IrFunctionID(Attribute(it, it))
    }

  fun getLocation(element: PsiElement): IrLocation =
    elementToLocation.getOrPut(element) {
      element.getLocation(config).also {
        it.putUserData(PSI_ELEMENT_CLASS_KEY, element.javaClass)
      }
    }

  fun makeRefExpr(definition: GoNamedElement): IrVarRefExpr {
    return IrVarRefExpr(getVarID(definition), getLocation(definition))
  }
}

/**
 * Recognizes temporaries by the "$x" prefix that makeTmpVar gives their keys.
 */
val IrVarID.isTmpVar
  get(): Boolean = attr.key.startsWith("$" + "x")

val IrVarID.isBlankVar
  get(): Boolean = attr.key == "_"
