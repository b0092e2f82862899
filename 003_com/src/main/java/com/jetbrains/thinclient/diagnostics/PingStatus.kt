/*
 * Converts a ping status into the metrics status of the same severity level, so ping health can be
 * reported as a metric.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.platform.codeWithMe.unattendedHost.metrics.MetricsStatus

fun PingStatus.Companion.Status.toMetricStatus(): MetricsStatus {
    // This when has no else branch, so a new Status subtype must get its own mapping here.
    return when(this) {
        is PingStatus.Companion.Status.Normal -> MetricsStatus.NORMAL
        is PingStatus.Companion.Status.Warning -> MetricsStatus.WARNING
        is PingStatus.Companion.Status.Danger -> MetricsStatus.DANGER
    }
}
