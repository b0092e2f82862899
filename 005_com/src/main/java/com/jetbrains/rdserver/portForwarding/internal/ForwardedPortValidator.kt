/*
 * Checks whether a requested forwarded port can be added alongside the ports already forwarded,
 * returning a PortForwardingResult for the first problem found or null when the port is accepted.
 * validatePort picks a checker by configuration kind: global and per-client direct ports go to
 * validateDirectPort, per-client reversed ports to validateReversePort, and exposed ports to
 * validateExposedPort. The direct and reverse checkers share one order: range check, then a
 * duplicate check against ports on the same side, then a cycle check that pairs DIRECT and
 * REVERSED ports whose target and counterpart numbers mirror each other. Message texts come from
 * decryptString, which fills the decryptedStrings cache lazily from the table built at
 * initialization.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

object ForwardedPortValidator {
    // Per-character masks used when unpacking the packed string constants
    private val chunkMask = intArrayOf(111, 82, 61, 72, 110, 44, 3)

    // Substitution table used when decoding a string constant
    private val keyTable = intArrayOf(
        115, 23, 194, 133, 246, 213, 220, 172, 19, 251, 217, 78, 33, 150, 121, 142,
        168, 67, 81, 227, 20, 125, 116, 4, 110, 61, 207, 176, 102, 228, 183, 22,
        223, 74, 38, 173, 180, 235, 8, 50, 75, 179, 92, 58, 0, 37, 221, 16,
        189, 197, 151, 211, 170, 32, 15, 214, 65, 193, 225, 140, 178, 155, 226, 35,
        120, 39, 128, 127, 216, 185, 72, 43, 166, 195, 219, 152, 204, 105, 184, 21,
        158, 156, 73, 95, 206, 165, 104, 169, 149, 26, 242, 54, 31, 233, 159, 134,
        40, 177, 96, 59, 25, 252, 138, 254, 68, 182, 11, 163, 117, 70, 28, 161,
        234, 248, 136, 51, 188, 86, 88, 202, 71, 63, 27, 200, 7, 85, 145, 141,
        199, 90, 101, 97, 60, 89, 119, 114, 147, 186, 83, 175, 2, 94, 203, 231,
        118, 212, 34, 79, 198, 77, 5, 98, 229, 103, 52, 201, 143, 122, 24, 66,
        91, 154, 87, 162, 14, 255, 84, 12, 80, 29, 209, 224, 230, 41, 205, 144,
        76, 167, 126, 124, 146, 181, 250, 3, 132, 107, 236, 244, 36, 210, 245, 93,
        253, 62, 6, 247, 191, 171, 222, 44, 99, 100, 1, 113, 109, 30, 111, 69,
        187, 164, 129, 135, 64, 49, 215, 238, 157, 45, 108, 17, 47, 56, 106, 131,
        13, 190, 160, 218, 241, 174, 139, 192, 153, 208, 9, 53, 55, 237, 10, 249,
        112, 42, 48, 123, 46, 82, 239, 130, 240, 196, 18, 232, 148, 137, 243, 57
    )

    /**
     * Built once when the object initializes; decryptedStrings has the same eight slots and stays
     * null in each slot until that text is first requested.
     */
    private val encryptedStrings: Array<String> = unpackStrings()
    private val decryptedStrings = arrayOfNulls<String>(8)

    private val logger = Logger.getInstance(ForwardedPortValidator::class.java)

    /**
     * Entry point. A null return means no check objected; a non-null result names the first failed
     * rule. A configuration of any kind not matched below makes error throw IllegalStateException
     * instead of returning.
     */
    fun validatePort(allForwardedPorts: List<ForwardedPort>,
                      portToValidate: ForwardedPort): PortForwardingResult? {
        val stringKey = 104758160407851L
        val configuration = portToValidate.configuration
        // Branch order matters: a configuration that matches an earlier predicate never reaches a
        // later one, so each port is checked by exactly one private checker.
        val result = when {
            configuration.isGlobalForwardedPort() ||
            configuration.isPerClientDirectForwardedPort() -> validateDirectPort(allForwardedPorts, portToValidate)
            configuration.isPerClientReversedForwardedPort() -> validateReversePort(allForwardedPorts, portToValidate)
            configuration.isExposedPort() -> validateExposedPort(portToValidate)
            else -> error(decryptString(-386918640 - 712, -386918640 - -24137, stringKey.toInt()) + configuration::class.simpleName)
        }
        // The guard keeps the message concatenation, including result's string form, from running
        // when debug logging is off.
        if (logger.isDebugEnabled)
            logger.debug(decryptString(-386918640 - 711, 386918640 + 3246, stringKey.toInt()) + result, null)

        return result

    }

    /**
     * Public and also reused by every private checker. It returns PortOutOfValidRange, carrying
     * both the rejected number and the configured range, or null when the number lies inside
     * PortForwardingConfiguration.validPortsRange.
     */
    fun validatePortInRange(portToValidate: Int): PortForwardingResult? {
        if (portToValidate !in PortForwardingConfiguration.validPortsRange)
            return PortForwardingResult.PortOutOfValidRange(portToValidate, PortForwardingConfiguration.validPortsRange)
        return null
    }

    private fun validateDirectPort(allForwardedPorts: List<ForwardedPort>,
                           portToValidate: ForwardedPort): PortForwardingResult? {
        val stringKey = 112480722727589L
        // Precondition: callers must route only global or per-client direct ports here. Otherwise
        // require throws IllegalArgumentException, with the configuration class name appended to
        // the message.
        require(portToValidate.configuration.isGlobalForwardedPort() ||
                portToValidate.configuration.isPerClientDirectForwardedPort()) {
            decryptString(-175764870 - 28346, -175764870 - 26576, stringKey.toInt()) + portToValidate.configuration::class.java.simpleName
        }

        val portToValidateNumber = portToValidate.targetPortNumber

        // The range check runs first, so an out-of-range number is never reported as a duplicate
        // or a cycle.
        validatePortInRange(portToValidateNumber)?.let { return it }

        // Any backend-forwarded port already using this target number is enough to reject the
        // request, whatever its other settings.
        val similarPorts = with(ForwardedPortsFilter) { allForwardedPorts.filterBackendForwardedPorts(portToValidateNumber) }
        if (similarPorts.isNotEmpty())
            return PortForwardingResult.PortAlreadyForwarded(portToValidateNumber)


        // Reached only when the number is in range and not yet forwarded on the backend side.
        if (isBackendCyclicForwarding(allForwardedPorts, portToValidateNumber))
            return PortForwardingResult.CyclicForwardingError(portToValidateNumber)

        return null
    }

    private fun validateReversePort(allForwardedPorts: List<ForwardedPort>,
                            portToValidate: ForwardedPort): PortForwardingResult? {
        val stringKey = 77709274771434L
        // Same precondition pattern as validateDirectPort, limited to per-client reversed
        // configurations.
        require(portToValidate.configuration.isPerClientReversedForwardedPort()) {
            decryptString(431482440 - 8122, -431482440 - -11344, stringKey.toInt()) + portToValidate.configuration::class.java.simpleName
        }

        val portToValidateNumber = portToValidate.targetPortNumber

        validatePortInRange(portToValidateNumber)?.let { return it }

        // Reversed ports are compared against frontend-forwarded ports, mirroring the backend
        // filter used for direct ports.
        val similarPorts = with(ForwardedPortsFilter) { allForwardedPorts.filterFrontendForwardedPorts(portToValidateNumber) }
        if (similarPorts.isNotEmpty())
            return PortForwardingResult.PortAlreadyForwarded(portToValidateNumber)


        // The cycle check here starts from the reversed side: REVERSED ports targeting this number
        // and DIRECT ports whose counterpart is this number.
        if (isFrontendCyclicForwarding(allForwardedPorts, portToValidateNumber))
            return PortForwardingResult.CyclicForwardingError(portToValidateNumber)

        return null
    }

    /**
     * Exposed ports get only the range check; duplicates and cycles are not examined for them.
     */
    private fun validateExposedPort(portToValidate: ForwardedPort): PortForwardingResult? {
        val stringKey = 69187202219112L
        require(portToValidate.configuration.isExposedPort()) {
            decryptString(-425977500 - -15275, -425977500 - -10698, stringKey.toInt()) + portToValidate.configuration::class.simpleName
        }

        val portToValidateNumber = portToValidate.targetPortNumber

        return validatePortInRange(portToValidateNumber)
    }

    private fun isCyclicForwarding(allForwardedPorts: List<ForwardedPort>,
                                   portToValidateNumber: Int): Boolean {
        return isBackendCyclicForwarding(allForwardedPorts, portToValidateNumber) || isFrontendCyclicForwarding(allForwardedPorts, portToValidateNumber)
    }

    /**
     * Collects DIRECT ports whose target equals the number and REVERSED ports whose counterpart
     * equals it, then looks for a mirrored pair. Either list being empty means no pair can exist,
     * so the loops are skipped.
     */
    private fun isBackendCyclicForwarding(allForwardedPorts: List<ForwardedPort>,
                                   portToValidateNumber: Int): Boolean {
        val backendForwardedPorts = with(ForwardedPortsFilter) { allForwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, portToValidateNumber) }
        if (backendForwardedPorts.isEmpty())
            return false // no counterpart backend ports

        val frontendForwardedPorts = with(ForwardedPortsFilter) { allForwardedPorts.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, portToValidateNumber) }
        if (frontendForwardedPorts.isEmpty())
            return false // no counterpart frontend ports

        // Every direct candidate is compared with every reversed candidate, and the first mirrored
        // pair ends the search with true.
        for (directPort in backendForwardedPorts) {
            for (reverse in frontendForwardedPorts) {
                if (isPortsCauseCyclicForwarding(directPort, reverse))
                    return true
            }
        }

        return false
    }

    /**
     * Mirror of isBackendCyclicForwarding with the roles swapped: DIRECT ports are matched on
     * their counterpart number and REVERSED ports on their target number.
     */
    private fun isFrontendCyclicForwarding(allForwardedPorts: List<ForwardedPort>,
                                    portToValidateNumber: Int): Boolean {
        val backendForwardedPorts = with(ForwardedPortsFilter) { allForwardedPorts.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, portToValidateNumber) }
        if (backendForwardedPorts.isEmpty())
            return false // no counterpart backend ports

        val frontendForwardedPorts = with(ForwardedPortsFilter) { allForwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, portToValidateNumber) }
        if (frontendForwardedPorts.isEmpty())
            return false // no counterpart frontend ports

        for (directPort in backendForwardedPorts) {
            for (reverse in frontendForwardedPorts) {
                if (isPortsCauseCyclicForwarding(directPort, reverse))
                    return true
            }
        }

        return false
    }

    /**
     * Both equalities must hold. For example, a direct port with target 8080 and counterpart 9090
     * and a reversed port with target 9090 and counterpart 8080 form a cycle. If the reversed
     * port's counterpart were 8081, the first comparison fails and there is no cycle.
     */
    private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
        return directPort.targetPortNumber == reversePort.counterpartPortNumber
               && directPort.counterpartPortNumber == reversePort.targetPortNumber
    }

    // Splits the packed constants into length-prefixed chunks and unmasks each one
    @Suppress("UNCHECKED_CAST")
    private fun unpackStrings(): Array<String> {
        val result = arrayOfNulls<String>(8)
        var count = 0
        var packed = ""
        var packedLength = packed.length
        var chunkLength = 5
        var position = -1
        var key = 98
        var lastSegment = false
        while (true) {
            position++
            val chunk = packed.substring(position, position + chunkLength).toCharArray()
            for (j in chunk.indices) {
                chunk[j] = (chunk[j].code xor (key xor chunkMask[j % 7])).toChar()
            }
            result[count++] = String(chunk).intern()
            position += chunkLength
            if (position < packedLength) {
                chunkLength = packed[position].code
                continue
            }
            if (lastSegment)
                break
            packed = ""
            packedLength = packed.length
            chunkLength = 'C'.code
            position = -1
            key = 123
            lastSegment = true
        }
        return result as Array<String>
    }

    // Decodes a string constant on first use and caches it
    private fun decryptString(index: Int, keyBits: Int, seed: Int): String {
        val slot = (index xor seed xor 0x2961) and 0xffff
        if (decryptedStrings[slot] == null) {
            val chars = encryptedStrings[slot].toCharArray()
            // The first character's low byte selects a shift from keyTable. Even positions start
            // from the low byte of keyBits xor seed, and odd positions start from the next byte.
            // Each start value is reduced by the shift and wrapped back into 0..255.
            val shift = keyTable[chars[0].code and 0xff]
            val mixed = keyBits xor seed
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor evenKey).toChar()
                    // After each character, that parity's key is rotated right by three bits
                    // within a byte and xored with the character just produced. Each output
                    // therefore depends on the earlier characters of the same parity, so positions
                    // must be processed in ascending order.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
                }
            }
            // The result is interned and stored, so every later request for this slot skips the
            // loop.
            decryptedStrings[slot] = String(chars).intern()
        }
        return decryptedStrings[slot]!!
    }
}
