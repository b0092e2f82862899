/*
 * Gives each listed Guard constant a fixed number from 1 to 8, stored at that constant's ordinal;
 * unlisted constants keep 0.
 */
package com.jetbrains.thinclient.launch.result

import com.jetbrains.thinclient.connection.Guard

object LaunchResultOrdinals {
    /**
     * Sized to Guard.entries so every ordinal has a slot, e.g. ordinalMap[Guard.HOST_EXIT.ordinal]
     * is 5.
     */
    val ordinalMap = IntArray(Guard.entries.size)

    init {
        val ordinals = ordinalMap
        // Each assignment has its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0.
        try {
            ordinals[Guard.OK.ordinal] = 1
        } catch (_: NoSuchFieldError) {
        }
        try {
            ordinals[Guard.LAUNCHED_IN_OTHER_PROCESS.ordinal] = 2

        } catch (_: NoSuchFieldError) {
        }
        try {
            ordinals[Guard.USER_CANCELED.ordinal] = 3
        } catch (_: NoSuchFieldError) {
        }
        try {
            ordinals[Guard.OTHER_CONTROLLER_LAUNCHED.ordinal] = 4
        } catch (_: NoSuchFieldError) {
        }
        try {
            ordinals[Guard.HOST_EXIT.ordinal] = 5
        } catch (_: NoSuchFieldError) {
        }
        try {
            ordinals[Guard.CONNECTION_DECLINED.ordinal] = 6
        } catch (_: NoSuchFieldError) {
        }
        try {
            ordinals[Guard.UNEXPECTED_ERROR.ordinal] = 7
        } catch (_: NoSuchFieldError) {
        }
        try {
            ordinals[Guard.CONNECTION_PROBLEM.ordinal] = 8
        } catch (_: NoSuchFieldError) {
        }
    }
}
