/*
 * Selects forwarded ports from a list by direction and by port number, using each port's
 * configuration to classify it. Global ports and per-client direct ports both count as direct,
 * while only per-client reversed ports count as reversed. Matching uses either the port's target
 * number or its counterpart number. The backend and frontend helpers combine the two directions,
 * pairing each direction's target matches with the other direction's counterpart matches. Every
 * function returns a new list in the source order, and that list is empty when nothing matches.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort

internal object ForwardedPortsFilter {

    private val logger: Logger = Logger.getInstance(ForwardedPortsFilter::class.java)

    /**
     * The `when` is used as an expression over the enum, so a new PortDirectionType value would
     * fail to compile here until it gets a branch.
     */
    fun List<ForwardedPort>.filterPortsByDirection(direction: PortDirectionType): List<ForwardedPort> {
        return when (direction) {
            PortDirectionType.DIRECT -> filterDirectForwardedPorts()
            PortDirectionType.REVERSED -> filterReverseForwardedPorts()
        }
    }

    /**
     * Global ports count as direct, so with one global port and one per-client direct port, both
     * are returned.
     */
    fun List<ForwardedPort>.filterDirectForwardedPorts(): List<ForwardedPort> {
        val filtered = mutableListOf<ForwardedPort>()

        for (port in this) {
            if (port.configuration.isGlobalForwardedPort() || port.configuration.isPerClientDirectForwardedPort()) {
                filtered.add(port)
            }
        }

        return filtered
    }

    /**
     * Global ports are excluded here, so a global port never appears in reversed results.
     */
    fun List<ForwardedPort>.filterReverseForwardedPorts(): List<ForwardedPort> {
        val filtered = mutableListOf<ForwardedPort>()

        for (port in this) {
            if (port.configuration.isPerClientReversedForwardedPort()) {
                filtered.add(port)
            }
        }

        return filtered
    }

    fun List<ForwardedPort>.filterForwardedPortsByTargetPortNumber(portDirectionType: PortDirectionType,
                                                                   targetPortNumber: Int): List<ForwardedPort> {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByTargetPortNumber(targetPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByTargetPortNumber(targetPortNumber)
        }
    }

    /**
     * This mirrors filterForwardedPortsByTargetPortNumber but compares counterpartPortNumber
     * instead of targetPortNumber.
     */
    fun List<ForwardedPort>.filterForwardedPortsByCounterpartPortNumber(portDirectionType: PortDirectionType,
                                                                        counterpartPortNumber: Int): List<ForwardedPort> {
        return when (portDirectionType) {
            PortDirectionType.DIRECT -> filterDirectPortsByCounterpartPortNumber(counterpartPortNumber)
            PortDirectionType.REVERSED -> filterReversePortsByCounterpartPortNumber(counterpartPortNumber)
        }
    }

    // Direct ports targeting portNumber plus reverse ports whose counterpart is portNumber.
    fun List<ForwardedPort>.filterBackendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        // Direct matches come first, followed by reverse matches, and the lists are concatenated
        // without deduplication. For example, with portNumber 8080, a direct port targeting 8080
        // and a reversed port whose counterpart is 8080 are both returned, in that order.
        return filterDirectPortsByTargetPortNumber(portNumber) +
                filterReversePortsByCounterpartPortNumber(portNumber)
    }

    // Direct ports whose counterpart is portNumber plus reverse ports targeting portNumber.
    fun List<ForwardedPort>.filterFrontendForwardedPorts(portNumber: Int): List<ForwardedPort> {
        // Direct matches come first, followed by reverse matches, with no deduplication. A direct
        // port whose target is 8080 but whose counterpart is 3000 matches here only when
        // portNumber is 3000.
        return filterDirectPortsByCounterpartPortNumber(portNumber) +
                filterReversePortsByTargetPortNumber(portNumber)
    }

    private fun List<ForwardedPort>.filterDirectPortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        val filtered = mutableListOf<ForwardedPort>()

        for (port in this) {
            // The parentheses are required because && binds tighter than ||. Without them, every
            // global port would match whatever its target number.
            if ((port.configuration.isGlobalForwardedPort() || port.configuration.isPerClientDirectForwardedPort()) &&
                (port.targetPortNumber == targetPortNumber)) {
                filtered.add(port)
            }
        }

        return filtered
    }

    private fun List<ForwardedPort>.filterDirectPortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        val filtered = mutableListOf<ForwardedPort>()

        for (port in this) {
            // The same grouping applies here, so the port number check constrains both global and
            // per-client direct ports.
            if ((port.configuration.isGlobalForwardedPort() || port.configuration.isPerClientDirectForwardedPort()) &&
                (port.counterpartPortNumber == counterpartPortNumber)) {
                filtered.add(port)
            }
        }

        return filtered
    }

    private fun List<ForwardedPort>.filterReversePortsByTargetPortNumber(targetPortNumber: Int): List<ForwardedPort> {
        val filtered = mutableListOf<ForwardedPort>()

        for (port in this) {
            // Both conditions must hold, so a reversed port with a different target, or a matching
            // port that is not reversed, is skipped.
            if (port.configuration.isPerClientReversedForwardedPort() && port.targetPortNumber == targetPortNumber) {
                filtered.add(port)
            }
        }

        return filtered
    }

    private fun List<ForwardedPort>.filterReversePortsByCounterpartPortNumber(counterpartPortNumber: Int): List<ForwardedPort> {
        val filtered = mutableListOf<ForwardedPort>()

        for (port in this) {
            if (port.configuration.isPerClientReversedForwardedPort() &&
                (port.counterpartPortNumber == counterpartPortNumber)) {
                filtered.add(port)
            }
        }

        return filtered
    }
}
