/*
 * Holds the shared logger for resolve warnings from these id classes.
 */
@file:JvmName("GoCallableIdKt")

package com.selradex.dfa.symbolicExecution.summaries.id

import com.intellij.openapi.diagnostic.Logger

val LOG: Logger = Logger.getInstance("com.selradex.dfa.symbolicExecution.GoDfaResolve")
