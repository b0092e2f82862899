package com.selradex.microservices.declarations

import com.selradex.inspections.GoInspectionUtil
import com.selradex.microservices.GoLangModificationTracker
import com.selradex.psi.GoArgumentList
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoCompositeLit
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoKey
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoValue
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.sdk.GoSdkUtil
import com.intellij.openapi.components.service
import com.intellij.patterns.ElementPattern
import com.intellij.patterns.PatternCondition
import com.intellij.patterns.PlatformPatterns.psiElement
import com.intellij.patterns.PsiElementPattern
import com.intellij.patterns.StandardPatterns
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ProcessingContext

/**
 * All endpoint declarations as a flat list.
 */
internal val goAllEndpointDeclarations = goSdkEndpointDeclarations + goChiEndpointDeclarations + goGinEndpointDeclarations + goGorillaEndpointDeclarations

/**
 * The pattern identifying all string literals in expressions that
 * contain endpoint paths.
 *
 * The pattern matches if:
 *  - the string literal appears in an argument list,
 *  - and it is the argument at the index registered for the
 *    resolved function in [goAllEndpointDeclarations].
 */
val goEndpointDeclarationPattern = psiElement(GoStringLiteral::class.java)
        .inside(GoArgumentList::class.java)
        .with(functionCallArgumentByIndex(goAllEndpointDeclarations))

/**
 * Pairs of http methods and the patterns to identify the method declarations.
 */
val goGroupedEndpointDeclarationPatterns = goAllEndpointDeclarations.groupBy { it.httpMethod }.mapValues { (httpMethod, endpointDeclaration) ->
    psiElement(GoStringLiteral::class.java)
            .inside(GoArgumentList::class.java)
            .with(functionCallArgumentByIndex(endpointDeclaration))
}

/**
 * Client call patterns keyed by http method, built from the SDK client declarations only.
 */
val goGroupedClientEndpointDeclarationPatterns = goSdkClientEndpointDeclarations.groupBy { it.httpMethod }.mapValues { (httpMethod, endpointDeclaration) ->
    psiElement(GoStringLiteral::class.java)
            .inside(GoArgumentList::class.java)
            .with(functionCallArgumentByIndex(endpointDeclaration))
}

/**
 * The pattern for endpoint declarations in golang http clients url fields.
 */
val goClientUrlFieldPattern = psiElement(GoStringLiteral::class.java)
        .inside(GoValue::class.java)
        .with(fieldInitializer(goSdkClientUrlFields))

/**
 * All authority function declarations as a flat list.
 */
private val goAllAuthorityFunctionDeclarations = goGinAuthorityFunctionDeclarations + goSdkAuthorityFunctionDeclarations

/**
 * The pattern to identify the authority declarations.
 */
val goAuthorityDeclarationPattern = StandardPatterns.or(
        psiElement(GoStringLiteral::class.java)
                .inside(GoArgumentList::class.java)
                .with(functionCallArgumentByIndex(goAllAuthorityFunctionDeclarations)),
        psiElement(GoStringLiteral::class.java)
                .inside(GoValue::class.java)
                .with(fieldInitializer(goSdkAuthorityFields))
)

/**
 * Matches the string literal passed at the registered argument index of the SDK mime type
 * functions.
 */
val goMimeTypeDeclarationPattern = psiElement(GoStringLiteral::class.java)
        .inside(GoArgumentList::class.java)
        .with(functionCallArgumentByIndex(goSdkMimeTypeDeclarations))

/**
 * Matches the string literal passed at the registered argument index of the SDK header name
 * functions.
 */
val goHeaderNameDeclarationPattern = psiElement(GoStringLiteral::class.java)
        .inside(GoArgumentList::class.java)
        .with(functionCallArgumentByIndex(goSdkHeaderNameDeclarations))

/**
 * All http method declarations as a flat list.
 */
private val goAllHttpMethodDeclarations = goSdkHttpMethodDeclarations + goChiHttpMethodDeclarations + goGinHttpMethodDeclarations + goGorillaHttpMethodDeclarations

/**
 * Matches http method string literals across the SDK, chi, gin and gorilla declarations.
 */
val goHttpMethodDeclarationPattern = psiElement(GoStringLiteral::class.java)
        .inside(GoArgumentList::class.java)
        .with(functionCallArgumentByIndex(goAllHttpMethodDeclarations))

/**
 * Returns true if the element is declared in the Go SDK or in a supported web library (chi, gin, gorilla), otherwise false.
 */
fun isFromWebLibrary(element: GoNamedElement): Boolean {
    // The SDK check comes first and is file based; the library checks only run for elements
    // outside the SDK.
    return GoSdkUtil.isInSdk(element.containingFile) || isInChiPackage(element) || isInGinPackage(element) || isInGorillaPackage(element)
}

/**
 * The condition to select string literal arguments of resolved function calls.
 *
 * @param allowedNames the declarations naming the functions and the argument index to match.
 */
private fun functionCallArgumentByIndex(allowedNames: Collection<GoArgumentBasedDeclaration>) =
        object : PatternCondition<GoStringLiteral>("functionCallWithName") {
            override fun accepts(literal: GoStringLiteral, context: ProcessingContext?): Boolean {
                // The search starts above the literal, so the nearest enclosing call is taken; in
                // nested calls the inner call is the one resolved.
                val callExpression = PsiTreeUtil.getParentOfType(literal, GoCallExpr::class.java, true)
                val declaration = callExpression?.let { GoInspectionUtil.resolveCall(it) }
                // Without a resolvable call target or a computable name the literal cannot be
                // matched, so the condition rejects instead of guessing.
                val qualifiedName = declaration?.getOrComputeFullyQualifiedName() ?: return false
                // Only the first declaration with an equal qualified name is used, so duplicate
                // entries for one function cannot register a second argument index.
                val parameterInfo = allowedNames.firstOrNull { it.qualifiedName == qualifiedName } ?: return false
                val argumentList = PsiTreeUtil.getParentOfType(literal, GoArgumentList::class.java, true) ?: return false
                // Reference equality against the argument at the registered index; an index past
                // the end yields null and rejects, and a literal nested deeper inside that
                // argument also fails because it is not the argument expression itself.
                return argumentList.expressionList.getOrNull(parameterInfo.argumentIndex) == literal
            }
        }

/**
 * The condition to select string literals initializing one of the given struct fields in a
 * composite literal.
 */
private fun fieldInitializer(allowedNames: Collection<GoQualifiedName>) =
        object : PatternCondition<GoStringLiteral>("fieldInitializer") {
            override fun accepts(literal: GoStringLiteral, context: ProcessingContext?): Boolean {
                val value = PsiTreeUtil.getParentOfType(literal, GoValue::class.java, true)
                val qualifiedName = value?.getOrComputeFullyQualifiedName()
                // A null name is never contained in the collection, so unresolved values are
                // rejected.
                return qualifiedName in allowedNames
            }
        }

/**
 * Returns the element's fully qualified name, cached until the Go code is modified.
 */
private fun GoCompositeElement.getOrComputeFullyQualifiedName(): GoQualifiedName? {
    // The cached name is dropped on any Go change reported by the tracker, so edits in other files
    // that alter the resolved struct type are picked up.
    return CachedValuesManager.getCachedValue(this) {
        val name = fullyQualifiedName(this)
        val modTracker = project.service<GoLangModificationTracker>()
        CachedValueProvider.Result.create(name, modTracker)
    }
}

/**
 * Computes the fully qualified name of a function, a method or a struct field value.
 *
 * Returns null if the element is of another kind or its name cannot be determined.
 */
private fun fullyQualifiedName(element: GoCompositeElement): GoQualifiedName? {
    if (element is GoFunctionDeclaration) {
        val functionName = element.name ?: return null
        val packageName = (element.containingFile as GoFile).packageName ?: return null
        // A file without an import path still gets a name with an empty path, while a missing
        // package name gives null.
        val packageImportPath = (element.containingFile as GoFile).getImportPath(false) ?: ""
        return GoQualifiedName.Function(packageImportPath, packageName, functionName)
    } else if (element is GoMethodDeclaration) {
        val functionName = element.name ?: return null
        // Methods whose receiver type name cannot be determined get no name, so they never match a
        // declaration.
        val receiverType = GoTypeUtil.getReceiverTypeName(element.receiverType) ?: return null
        val packageName = (element.containingFile as GoFile).packageName ?: return null
        val packageImportPath = (element.containingFile as GoFile).getImportPath(false) ?: ""
        return GoQualifiedName.Method(packageImportPath, packageName, receiverType, functionName)
    } else if (element is GoValue) {
        // A value without a preceding key, as in a positional composite literal, has no field name
        // and yields null.
        val keyElement = GoPsiTreeUtil.getPrevSiblingOfTypeSafe(element, GoKey::class.java) ?: return null
        val fieldName = keyElement.fieldName?.identifier?.text ?: return null
        val parentElement = PsiTreeUtil.getParentOfType(element, GoCompositeLit::class.java, true) ?: return null
        val typeReference = parentElement.type?.typeReferenceExpression ?: return null
        // The struct type is resolved through the literal's type reference, so the package in the
        // field name is the one declaring the struct, not the file containing the literal.
        val structType = typeReference.resolveType(ResolveState.initial()) ?: return null
        // Only named types qualify; an anonymous struct literal has no type spec and yields null.
        val typeSpec = structType.parent as? GoTypeSpec ?: return null
        val fieldType = typeSpec.name ?: return null
        val fieldFile = (structType.containingFile as? GoFile) ?: return null
        val fieldFilePackageName = fieldFile.packageName ?: return null
        val fieldFilePackageImportPath = (structType.containingFile as? GoFile)?.getImportPath(false) ?: ""
        return GoQualifiedName.Field(fieldFilePackageImportPath, fieldFilePackageName, fieldType, fieldName)
    } else return null
}
