/*
 * Registers Go string literals as injection hosts for IntelliLang under the id "go". It uses the
 * default injector and takes its patterns from GoLanguageInjectionPatterns, while turning off the
 * default comment-based injector.
 */
package com.selradex.langInjection

import com.selradex.psi.GoStringLiteral
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiLanguageInjectionHost
import com.intellij.testFramework.TestModeFlags
import org.intellij.plugins.intelliLang.inject.AbstractLanguageInjectionSupport
import org.jetbrains.annotations.TestOnly

class GoLanguageInjectionSupport : AbstractLanguageInjectionSupport() {
  override fun getId(): String = "go"

  override fun isApplicableTo(host: PsiLanguageInjectionHost?): Boolean {
    // In headless environments such as tests, literals qualify only after enableInTests has set
    // the flag.
    return host is GoStringLiteral && (!ApplicationManager.getApplication().isHeadlessEnvironment || TestModeFlags.`is`(ENABLE_IN_TESTS))
  }
  
  override fun useDefaultInjector(host: PsiLanguageInjectionHost?) = true
  override fun getPatternClasses(): Array<Class<*>> = arrayOf(GoLanguageInjectionPatterns::class.java)

  override fun useDefaultCommentInjector() = false

  companion object {
    private const val ID = "go"
    @JvmStatic
    private val ENABLE_IN_TESTS: Key<Boolean> = Key.create("GoLanguageInjectionSupport.ENABLE_IN_TESTS")

    @TestOnly
    fun enableInTests(disposable: Disposable) {
      TestModeFlags.set(ENABLE_IN_TESTS, true, disposable)
    }
  }
}
