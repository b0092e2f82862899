/*
 * Shared limit on how many constants a bulk completion label lists.
 */
@file:JvmName("GoExprSwitchCompletionContributorKt")

package com.selradex.completion

const val MAX_CONSTS_TO_SHOW_IN_COMPLETION = 2
