package com.selradex.microservices.parsing

import com.selradex.microservices.declarations.HttpMethodResolution
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoStringLiteral
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.microservices.url.UrlConstants
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

/**
 * Entry point for parsing endpoint definitions from HTTP client calls in Go code.
 * This object coordinates parsing between different types of endpoint definitions:
 * - Simple string literals like GET("/account")
 *
 * The parser handles string literals and identifiers referencing string constants.
 */
object GoEndpointParser {

  /**
   * Parses an endpoint definition from a Go declaration into a [GoEndpoint] instance.
   *
   * @param declaration The PSI element representing the endpoint declaration
   * @param httpMethodResolution The HTTP method resolution type that determines how to parse the endpoint
   * @return A [GoEndpoint] instance containing the parsed endpoint information
   */
  fun parse(
    declaration: GoStringLiteral,
    httpMethodResolution: HttpMethodResolution,
  ): GoEndpoint {
    return when (httpMethodResolution) {
      is HttpMethodResolution.Unresolved -> GoEndpoint(url = ElementManipulators.getValueText(declaration))
      is HttpMethodResolution.Static -> GoEndpoint(
        httpMethods = httpMethodResolution.httpMethod,
        httpUrl = ElementManipulators.getValueText(declaration)
      )
      is HttpMethodResolution.FromUrlPattern -> parseUrlPattern(declaration)
      is HttpMethodResolution.FromArgument -> parseWithHttpMethodAsArgument(declaration, httpMethodResolution.index)
      is HttpMethodResolution.FromChainedMethod -> parseWithChainedHttpMethod(
        declaration,
        httpMethodResolution.methodName
      )
    }
  }

  /**
   * Parses endpoints where the method and URL are combined in a single string literal, like:
   * "GET /account"
   *
   * @param declaration The Go string literal containing the combined method and URL
   * @return A [GoEndpoint] instance with the parsed method and URL
   */
  private fun parseUrlPattern(declaration: GoStringLiteral): GoEndpoint {
    val pattern = ElementManipulators.getValueText(declaration)
    // With no space or tab the whole text is taken as the URL with no method, e.g. "/account"
    // gives url "/account".
    val separatorIndex = pattern.indexOfAny(charArrayOf(' ', '\t')).takeIf { it >= 0 } ?: return GoEndpoint(
      url = pattern
    )
    // Only the text before the first space or tab is the method; "get /a" becomes "GET".
    val rawHttpMethod = pattern.take(separatorIndex).uppercase()
    // An unknown verb such as "FETCH" drops the method but keeps the URL, so the endpoint is still
    // reported.
    val httpMethod = rawHttpMethod.takeIf { it in UrlConstants.HTTP_METHODS }
    // Leading blanks after the separator are stripped, so "GET \t/account" yields url "/account".
    val url = pattern.substring(startIndex = separatorIndex).trimStart(' ', '\t')
    return GoEndpoint(httpMethods = httpMethod, httpUrl = url)
  }

  /**
   * Parses endpoints where the HTTP method is provided as an argument in a method call.
   * For example: http.NewRequest("GET", "/account", nil)
   *
   * @param declaration The string literal containing the URL
   * @param argumentIndex The index of the argument containing the HTTP method
   * @return A [GoEndpoint] instance with the extracted HTTP method and URL
   */
  private fun parseWithHttpMethodAsArgument(declaration: GoStringLiteral, argumentIndex: Int): GoEndpoint {
    val httpMethod = extractHttpMethod(declaration, argumentIndex)
    val url = ElementManipulators.getValueText(declaration)
    return GoEndpoint(httpMethods = httpMethod, httpUrl = url)
  }

  private fun extractHttpMethod(declaration: PsiElement, argumentIndex: Int): String? {
    // The nearest enclosing call is used, so the URL literal must sit directly inside the call
    // whose argument holds the method.
    val callExpr = PsiTreeUtil.getParentOfType(declaration, GoCallExpr::class.java) ?: return null
    val arguments = callExpr.argumentList?.let { GoPsiUtil.getArguments(it) } ?: return null
    // An index outside the argument list yields no method instead of throwing, so a call with
    // fewer arguments than expected still gives a URL.
    if (argumentIndex < 0 || argumentIndex >= arguments.size) {
      return null
    }
    // The method may be a literal or a named string constant; values not in the known HTTP method
    // set are discarded.
    return arguments[argumentIndex]
      .resolveTextValue()
      ?.uppercase()
      ?.takeIf { it in UrlConstants.HTTP_METHODS }
  }

  /**
   * Parses endpoints where the HTTP methods are passed to a chained method call
   * on a reference with the given name, e.g. a call like Methods("GET", "POST").
   *
   * @param declaration The string literal containing the URL
   * @param methodName The function containing the HTTP method
   * @return A [GoEndpoint] instance with the HTTP method and URL
   */
  private fun parseWithChainedHttpMethod(
    declaration: GoStringLiteral,
    methodName: String,
  ): GoEndpoint {
    val httpMethods = findHttpMethods(declaration, methodName)
    val url = ElementManipulators.getValueText(declaration)
    return GoEndpoint(httpMethods = httpMethods, url = url)
  }

  private fun findHttpMethods(declaration: PsiElement, httpMethodFunction: String): List<String> {
    val httpMethodCall = findHttpMethodCallExpr(declaration, httpMethodFunction) ?: return emptyList()
    val arguments = httpMethodCall.argumentList?.let { GoPsiUtil.getArguments(it) } ?: return emptyList()
    // Arguments that cannot be resolved or are not known methods are skipped, so Methods("GET", x,
    // "BOGUS") yields only GET.
    return arguments.mapNotNull { it.resolveTextValue()?.uppercase() }.filter { it in UrlConstants.HTTP_METHODS }
  }

  private fun findHttpMethodCallExpr(declaration: PsiElement, httpMethodFunction: String): GoCallExpr? {
    // The search walks up from the literal itself, so the method call is found only when the URL
    // lies inside that reference's subtree.
    val ref = PsiTreeUtil.findFirstParent(declaration) {
      it is GoReferenceExpression && it.identifier.text == httpMethodFunction
    } ?: return null
    // A matching reference that is not the callee of a call gives no methods.
    return ref.parent as? GoCallExpr
  }
}
