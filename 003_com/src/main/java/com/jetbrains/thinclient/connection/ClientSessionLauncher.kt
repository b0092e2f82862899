/*
 * Starts a thin-client session against a host and keeps it open until the calling coroutine is
 * cancelled. For hosts that need it, it first registers a session with a registry object, builds a
 * product descriptor and backend plugin list, and removes that registration when the session ends.
 * Most platform calls go through ReflectionAccess, using numeric ids and per-method keys, and each
 * one unwraps InvocationTargetException. Licensing callbacks talk to the host over the rd protocol
 * model and can force a disconnect. Log text comes from a packed string table that is decoded on
 * first use and cached.
 */
package com.jetbrains.thinclient.connection

import com.intellij.ide.G.L.G5
import com.intellij.ide.G.L.G8
import com.intellij.ide.G.L.GN
import com.intellij.ide.G.L.GP
import com.intellij.ide.G.Z
import com.intellij.ide.G.a.b
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.removeUserData
import com.intellij.platform.split.connection.G.f
import com.intellij.platform.split.connection.G.p
import com.intellij.platform.split.connection.G.q
import com.intellij.platform.split.connection.G.y
import com.intellij.ui.LicensingFacade
import com.intellij.util.Producer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.ReflectionAccess
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.thinclient.connection.certificates.CertificateExtensions
import com.jetbrains.thinclient.connection.errors.ProductDescriptorNotFoundException
import com.jetbrains.thinclient.ui.DisconnectHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CompletableFuture
import java.util.function.Function
import kotlin.coroutines.coroutineContext

internal object ClientSessionLauncher {
    // Per-entry key offsets of the string table, indexed by the first character of an entry.
    private val SHIFT_TABLE = intArrayOf(
        25, 100, 74, 97, 171, 195, 73, 220, 194, 226,
        125, 63, 210, 31, 107, 44, 62, 83, 199, 187,
        161, 82, 92, 136, 139, 206, 24, 221, 142, 236,
        152, 60, 170, 94, 22, 108, 197, 230, 214, 110,
        212, 215, 93, 0, 7, 213, 229, 11, 163, 201,
        112, 116, 138, 34, 57, 188, 216, 123, 39, 192,
        223, 61, 172, 20, 198, 193, 218, 157, 246, 78,
        160, 233, 129, 33, 114, 43, 46, 217, 250, 166,
        38, 175, 205, 56, 134, 52, 177, 14, 237, 244,
        224, 117, 128, 243, 35, 196, 1, 37, 9, 69,
        2, 168, 159, 27, 144, 231, 185, 162, 45, 151,
        141, 5, 165, 149, 232, 247, 251, 86, 164, 81,
        181, 127, 40, 77, 98, 209, 87, 106, 225, 203,
        71, 29, 124, 208, 53, 204, 90, 167, 254, 252,
        23, 50, 99, 200, 133, 12, 15, 240, 13, 109,
        178, 104, 55, 105, 10, 137, 101, 190, 150, 189,
        21, 67, 184, 6, 245, 76, 249, 36, 51, 122,
        173, 49, 140, 131, 174, 4, 41, 85, 154, 202,
        66, 47, 80, 95, 227, 155, 89, 239, 91, 48,
        135, 113, 148, 26, 146, 75, 19, 28, 238, 156,
        169, 3, 54, 102, 219, 88, 72, 207, 222, 8,
        65, 32, 186, 64, 248, 228, 132, 42, 70, 115,
        235, 191, 153, 121, 242, 143, 96, 17, 59, 183,
        126, 118, 120, 58, 253, 179, 158, 18, 130, 119,
        255, 103, 182, 241, 68, 211, 111, 30, 180, 176,
        145, 16, 79, 147, 84, 234
    )

    /**
     * Filled once when the object is initialised, and read only through decodeString, which writes
     * the matching slot of decodedStrings; both arrays have 12 slots.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings: Array<String?> = arrayOfNulls(12)

    private val logger = Logger.getInstance(ClientSessionLauncher::class.java)

    suspend fun startSession(
        connection: ThinClientSession,
        action: suspend CoroutineScope.() -> Any?
    ): Nothing {
        // Only hosts for which hostInfo.g() is true get a registry session. Otherwise action runs
        // in a child scope, and the call then suspends until cancelled, so the Nothing return type
        // holds on both branches.
        if (connection.hostInfo.g()) {
            startSessionFor(connection, action)
        } else {
            coroutineScope {
                action()
                awaitCancellation()
            }
        }
    }

    private suspend fun startSessionFor(
        connection: ThinClientSession,
        action: suspend CoroutineScope.() -> Any?
    ): Nothing {
        // Every ReflectionAccess lookup in this method passes this key with its id. Some calls
        // also get an extra argument made by XOR-ing the key with a constant.
        val key = 51992189428136L
        val hostInfo = connection.hostInfo
        val productInfo = connection.productInfo
        val descriptorArgs = ReflectionAccess.packArgs(productInfo.G(), key xor 0x7597cea0278dL)
        val descriptorMethod = ReflectionAccess.findMethod(7344025397662926123L, key)
        // Unwrapping InvocationTargetException lets callers see the exception the target threw,
        // not the reflection wrapper. Each reflective call below follows the same pattern.
        val descriptor = try {
            descriptorMethod.invoke(null, *descriptorArgs) as Z?
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // A missing descriptor stops the launch before any plugins are collected or any registry
        // state is touched.
        if (descriptor == null) {
            throw ProductDescriptorNotFoundException(productInfo)
        }
        val protocol = connection.protocol
        val backendPlugins = collectBackendPlugins(protocol, productInfo)
        val registryArgs = ReflectionAccess.packArgs(key xor 0x46089aecd2d7L)
        val registryMethod = ReflectionAccess.findMethod(7319575313118458155L, key)
        val registry = try {
            registryMethod.invoke(null, *registryArgs) as GN
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        val hostId = connection.hostInfo.Z()
        // Read from a static field, so the same key is used by openSession to store the host id
        // and by closeSession to remove it.
        @Suppress("UNCHECKED_CAST")
        val userDataKey = ReflectionAccess.findField(7319480106274717212L, key).get(null) as Key<String>
        val lifetimeDef = LifetimeDefinition()
        try {
            val lifetime = lifetimeDef.lifetime
            // bracketOrThrow runs openSession now and ties closeSession to termination of
            // lifetimeDef. Terminating lifetimeDef is therefore what unregisters the host and
            // clears the user data.
            val session = lifetime.bracketOrThrow(
                { openSession(userDataKey, connection, registry, hostInfo, protocol, productInfo, descriptor, backendPlugins) },
                { closeSession(registry, hostId, userDataKey) }
            )
            // Captured before switching to Dispatchers.IO. The inner withContext brings back the
            // caller's context elements, so action runs with them rather than on the IO
            // dispatcher.
            val callerContext = coroutineContext
            withContext(Dispatchers.IO) {
                withContext(callerContext) {
                    action()
                }
            }
            awaitCancellation()
        } catch (e: Throwable) {
            lifetimeDef.terminate(false)
            throw e
        }
    }

    /**
     * Chooses between two session types. If product plugins are licensed and a plugin's L()
     * matches the name obtained reflectively, it builds GP. In every other case it builds G8.
     */
    private fun createSession(
        protocol: IProtocol,
        productInfo: p,
        platformProductDescriptor: Z,
        backendPlugins: List<b>,
        flsUrl: String
    ): G5 {
        val key = 127101965081404L
        // Each derived value packs two 32-bit ints. ushr 32 gives the high half and shl 32 ushr 32
        // the low half: for 0x0000000100000002 these are 1 and 2. fallbackKey is passed to G8 as a
        // whole Long instead.
        val lookupKey = key xor 0x6cff2447e12aL
        val sessionKey = key xor 0x1c819a07be70L
        val fallbackKey = key xor 0x7417c91e7e21L
        // Both callbacks keep a reference to protocol, so license decisions and facade updates go
        // to the host this session is connected to.
        val onLicenseConfirmed: (Project, Boolean) -> Unit =
            { project, accepted -> handleLicenseResult(protocol, project, accepted) }
        val onLicensingFacadeChanged: (Project, LicensingFacade) -> Unit =
            { project, facade -> publishLicensingFacade(protocol, project, facade) }
        val configDir = PathManager.getOriginalConfigDir().toFile()
        val defaultProject = CompletableFuture.completedFuture(ProjectManager.getInstance().defaultProject)
        if (productInfo.isPluginLicensed()) {
            // The expected name is fetched again for each plugin through reflection. firstOrNull
            // stops at the first plugin whose L() equals it.
            val match = productInfo.plugins().firstOrNull { plugin ->
                val name = plugin.L()
                val target = ReflectionAccess.findField(-6953964595648944079L, key).get(null)
                val args = ReflectionAccess.packArgs((lookupKey ushr 32).toInt(), (lookupKey shl 32 ushr 32).toInt())
                val method = ReflectionAccess.findMethod(-7329569895805466461L, key)
                val expectedName = try {
                    method.invoke(target, *args) as String
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
                name == expectedName
            }
            if (match != null) {
                return GP(
                    platformProductDescriptor,
                    productInfo.G(),
                    productInfo.Z(),
                    backendPlugins,
                    (sessionKey ushr 32).toInt(),
                    flsUrl,
                    (sessionKey shl 32 ushr 32).toInt(),
                    defaultProject,
                    onLicenseConfirmed,
                    onLicensingFacadeChanged,
                    configDir
                )
            }
        }
        return G8(
            platformProductDescriptor,
            productInfo.G(),
            productInfo.G(),
            productInfo.Z(),
            productInfo.g(),
            backendPlugins,
            fallbackKey,
            flsUrl,
            defaultProject,
            onLicenseConfirmed,
            onLicensingFacadeChanged,
            configDir
        )
    }

    /**
     * Turns each product plugin into a b through a static factory, keeping the order of
     * productInfo.plugins().
     */
    private fun collectBackendPlugins(protocol: IProtocol, productInfo: p): List<b> {
        val key = 91955548094888L
        val plugins = productInfo.plugins().map { plugin ->
            logger.debug { decodeString(298315320 + 1487, 298315320 - 26563, key.toInt()) + plugin.a() }
            val id = PluginId.getId(plugin.G())
            val args = ReflectionAccess.packArgs(
                plugin.a(), id, plugin.L(), plugin.G(), plugin.K(), plugin.G(),
                Producer { isPluginEnabledOnHost(protocol, id) }
            )
            val method = ReflectionAccess.findMethod(-8796883969516879690L, key)
            try {
                method.invoke(null, *args) as b
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }
        logger.debug { decodeString(298315320 + 1486, 298315320 - 17798, key.toInt()) + plugins.size }
        return plugins
    }

    /**
     * Runs as the opening half of the lifetime bracket in startSessionFor. It records the host id
     * on the application and asks the registry to create or return a G5 for that host.
     */
    private fun openSession(
        userDataKey: Key<String>,
        connection: ThinClientSession,
        registry: GN,
        hostInfo: y,
        protocol: IProtocol,
        productInfo: p,
        descriptor: Z,
        backendPlugins: List<b>
    ): G5 {
        val key = 18355509292305L
        val callKey = key xor 0x42469e4eeb41L
        logger.debug { decodeString(-1180940700 - 11692, -1180940700 - 6064, key.toInt()) }
        // Stored before the registry call, so the host id is already visible under userDataKey
        // while the factory below is running. closeSession removes it.
        application.putUserData(userDataKey, connection.hostInfo.Z())
        val hostId = hostInfo.Z()
        val args = ReflectionAccess.packArgs(
            hostId,
            (callKey ushr 32).toInt(),
            Function<String, G5> { url ->
                createLicenseSession(protocol, productInfo, descriptor, backendPlugins, connection, url)
            },
            (callKey shl 32 ushr 32).toInt()
        )
        val method = ReflectionAccess.findMethod(7589271200142193349L, key)
        try {
            return method.invoke(registry, *args) as G5
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    /**
     * Obtains an OID string from f.Z.G() through a no-argument reflective call. It reads that
     * extension from the server certificate and passes the result to createSession as flsUrl.
     */
    private fun createLicenseSession(
        protocol: IProtocol,
        productInfo: p,
        descriptor: Z,
        backendPlugins: List<b>,
        connection: ThinClientSession,
        url: String
    ): G5 {
        val key = 116360795649881L
        val certificate = connection.serverCertificate
        val extensionId = f.Z.G()
        val method = ReflectionAccess.findMethod(-929260516719051055L, key)
        val oid = try {
            method.invoke(extensionId, *ReflectionAccess.noArgs()) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        return createSession(protocol, productInfo, descriptor, backendPlugins, CertificateExtensions.readExtension(certificate, oid))
    }

    /**
     * Closing half of the lifetime bracket. It unregisters hostId from the registry and then
     * clears the host id stored on the application.
     */
    private fun closeSession(registry: GN, hostId: String, userDataKey: Key<String>) {
        val key = 110253583912070L
        val callKey = key xor 0x22f681428157L
        val args = ReflectionAccess.packArgs((callKey ushr 32).toInt(), hostId, (callKey shl 32 ushr 32).toInt())
        val method = ReflectionAccess.findMethod(5242824272649608578L, key)
        try {
            method.invoke(registry, *args)
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        application.removeUserData(userDataKey)
    }

    private fun handleLicenseResult(protocol: IProtocol, project: Project, accepted: Boolean) {
        // The || short-circuits, so a declined result disconnects at once without asking the host.
        // An accepted result still disconnects if the host's checkLicense answers false.
        // runBlockingCancellable blocks the calling thread until the host replies.
        if (!accepted || !runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.checkLicense.sync(Unit) }) {
            DisconnectHelper.forceDisconnect()
        }
    }

    /**
     * Serialises the facade to JSON through a reflective no-argument call and sets it on the
     * shared protocol property, which makes the latest facade visible to the host.
     */
    private fun publishLicensingFacade(protocol: IProtocol, project: Project, facade: LicensingFacade) {
        val key = 52139979862265L
        val licensingFacadeJson = protocol.codeWithMeUnattendedHostControlModel.licensingFacadeJson
        val method = ReflectionAccess.findMethod(8411974271660615600L, key)
        val json = try {
            method.invoke(facade, *ReflectionAccess.noArgs()) as String
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        licensingFacadeJson.set(json)
    }

    /**
     * Blocks the current thread for a round trip to the host on every call; called through the
     * Producer created in collectBackendPlugins.
     */
    private fun isPluginEnabledOnHost(protocol: IProtocol, id: PluginId): Boolean =
        runBlockingCancellable { protocol.codeWithMeUnattendedHostControlModel.isPluginEnabled.sync(id.idString) }

    // Splits the packed sources into length-prefixed chunks and unmasks each chunk.
    private fun unpackStrings(): Array<String?> {
        // chunkKey cycles every 7 characters. Each character is XOR-ed with mask XOR chunkKey[k %
        // 7], and mask differs between the two sources.
        val chunkKey = intArrayOf(60, 118, 122, 10, 57, 82, 81)
        val strings = arrayOfNulls<String>(12)
        var count = 0
        var source = ""
        var sourceLength = "".length
        // The first chunk length is set here. After each chunk, the next length is read from the
        // character that follows it, so the sources are a series of length-prefixed chunks.
        var chunkLength = '/'.code
        var mask = 124
        var inSecondSource = false
        var index = -1
        while (true) {
            index++
            val chars = source.substring(index, index + chunkLength).toCharArray()
            for (k in chars.indices) {
                chars[k] = (chars[k].code xor (mask xor chunkKey[k % 7])).toChar()
            }
            // count is never reset, so chunks from the second source are stored after those from
            // the first, in the same 12-slot array.
            strings[count++] = String(chars).intern()
            index += chunkLength
            if (index < sourceLength) {
                chunkLength = source[index].code
                continue
            }
            // The second source is processed once and then ends the loop. The reset below sets up
            // its own first chunk length and mask.
            if (inSecondSource) {
                break
            }
            source = ""
            sourceLength = "".length
            chunkLength = '\u000b'.code
            mask = 14
            index = -1
            inSecondSource = true
        }
        return strings
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
        // The 16-bit result is used directly as an index into both caches, so it must fall within
        // their 12 slots.
        val slot = (index xor key xor 0x75ad) and 0xffff
        if (decodedStrings[slot] == null) {
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded character selects one of the 256 table entries, so
            // any character code is in range.
            val shift = SHIFT_TABLE[chars[0].code and 0xff]
            val mixed = seed xor key
            // Subtracting the shift can go negative. Adding 256 keeps the key in 0..255: a low
            // byte of 10 with a shift of 25 gives -15, which becomes 241.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (k in chars.indices) {
                if (k % 2 == 0) {
                    chars[k] = (chars[k].code xor evenKey).toChar()
                    // Rotates the 8-bit key right by 3 and mixes in the decoded character. Each
                    // even-position key therefore depends on every earlier decoded even-position
                    // character. Odd positions follow the same chain with their own key.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[k].code) and 0xff
                } else {
                    chars[k] = (chars[k].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[k].code) and 0xff
                }
            }
            // Caching the decoded value means later calls return the same interned string without
            // decoding again.
            decodedStrings[slot] = String(chars).intern()
        }
        return decodedStrings[slot]!!
    }
}
