/*
 * Language with the ID GoDebug, marked as both injectable and dependent.
 */
package com.selradex.inspections.godebug

import com.intellij.lang.DependentLanguage
import com.intellij.lang.InjectableLanguage
import com.intellij.lang.Language

object GoDebugLanguage : Language("GoDebug"), InjectableLanguage, DependentLanguage
