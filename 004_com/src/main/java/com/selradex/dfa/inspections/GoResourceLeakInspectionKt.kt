/*
 * Key, named by the inspection's short name, that quick fixes use to reach its settings.
 */
@file:JvmName("GoResourceLeakInspectionKt")

package com.selradex.dfa.inspections

import com.intellij.openapi.util.Key

val GO_RESOURCE_LEAK_INSPECTION_KEY: Key<GoResourceLeakInspection> = Key.create(GoResourceLeakInspection().shortName)
