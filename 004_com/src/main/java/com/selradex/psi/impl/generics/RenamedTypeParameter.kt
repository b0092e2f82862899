/*
 * Presents the type parameter of a given definition, keeping that parameter's identifier and text,
 * while its constraint is rebuilt through a substitution map. The map is assigned after
 * construction. getTypeParamDefinition returns the definition passed in rather than anything read
 * from the element.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory
import com.intellij.psi.PsiElement
import java.util.LinkedHashMap

/**
 * Light copy of a type parameter whose constraint type is substituted with [renamedTypeParametersSubstitutionMap]
 */
internal class RenamedTypeParameter(
  private val typeParameterDefinition: GoTypeParamDefinition
) :
  GoLightType<GoTypeParameter>(typeParameterDefinition.typeParameter), GoTypeParameter {
  /**
   * Starts empty and is read on every getConstraintType call, so reassigning it changes later
   * results.
   */
  var renamedTypeParametersSubstitutionMap: Map<GoTypeParamDefinition, GoTypeArgument> = LinkedHashMap()
  override fun getIdentifier(): PsiElement = myElement.identifier
  override fun getText(): String? = myElement.text
  override fun toString(): String = "Renamed ${getText()}"
  override fun getTypeParamDefinition(): GoTypeParamDefinition = typeParameterDefinition
  override fun getConstraintType(): GoType? {
    // With no constraint, null is returned and no instantiated type is built.
    val constraintType = myElement.constraintType ?: return null
    // A new instantiated type is built on each call from the map as it stands then.
    return GoInstantiatedTypeFactory.create(constraintType, renamedTypeParametersSubstitutionMap, constraintType)
  }
}
