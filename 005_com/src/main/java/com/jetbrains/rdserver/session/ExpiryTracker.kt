package com.jetbrains.rdserver.session

import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.LocalTime
import java.time.temporal.ChronoUnit

class ExpiryTracker(lifetime: Lifetime) {
    private var lastUpdated: LocalTime? = null

    init {
        lifetime.onTermination { markUpdated() }
    }

    // True while the lifetime is alive and for five minutes after it terminates.
    fun isStale(): Boolean {
        return lastUpdated?.run {
            ChronoUnit.MINUTES.between(this, LocalTime.now()) < 5
        } ?: true
    }

    private fun markUpdated() { lastUpdated = LocalTime.now() }
}
