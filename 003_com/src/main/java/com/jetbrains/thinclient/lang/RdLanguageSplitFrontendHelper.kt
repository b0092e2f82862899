/*
 * Builds one combined module report for a plugin that is split between a backend and a frontend.
 * The backend half arrives over RPC and the frontend half is collected locally, then the two are
 * merged by module name and by extension-point name. A small private string table supplies
 * error-message text. The init block fills that table once, and decodeString decodes an entry on
 * first use and caches it.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
    /**
     * XOR masks applied by character position, cycling every 7 characters, each combined with 41
     * before use.
     */
    private val PIECE_MASKS = intArrayOf(78, 104, 7, 116, 109, 30, 127)

    /**
     * 256 entries, indexed by the low byte of an entry's first encoded character to get the seed
     * that both rolling keys start from.
     */
    private val SEED_TABLE = intArrayOf(
        153, 38, 215, 77, 40, 81, 0, 200, 137, 7,
        242, 203, 141, 134, 155, 1, 247, 145, 255, 183,
        217, 126, 194, 168, 61, 96, 71, 157, 88, 226,
        34, 239, 8, 156, 114, 30, 131, 3, 15, 164,
        91, 28, 37, 216, 162, 207, 27, 149, 104, 118,
        45, 220, 105, 42, 245, 171, 223, 135, 205, 229,
        197, 44, 99, 122, 111, 83, 175, 5, 240, 16,
        63, 120, 4, 113, 13, 119, 6, 124, 32, 116,
        173, 55, 59, 2, 79, 204, 98, 167, 106, 151,
        57, 70, 125, 123, 109, 188, 201, 101, 53, 54,
        11, 26, 139, 33, 218, 110, 160, 107, 254, 189,
        84, 202, 150, 140, 117, 209, 231, 18, 195, 174,
        253, 133, 35, 89, 224, 85, 47, 73, 146, 21,
        222, 129, 51, 121, 143, 170, 252, 76, 236, 198,
        238, 43, 159, 92, 12, 80, 144, 20, 14, 95,
        29, 166, 60, 23, 182, 103, 19, 52, 66, 230,
        234, 177, 17, 172, 213, 208, 158, 36, 50, 233,
        115, 192, 87, 62, 232, 165, 130, 152, 90, 241,
        25, 136, 225, 176, 181, 142, 178, 249, 211, 132,
        72, 56, 147, 148, 49, 180, 24, 228, 246, 251,
        206, 82, 163, 185, 186, 191, 212, 108, 161, 39,
        100, 221, 169, 179, 94, 112, 9, 68, 214, 210,
        67, 48, 64, 31, 97, 75, 244, 227, 187, 93,
        86, 127, 74, 69, 190, 196, 219, 184, 193, 46,
        78, 22, 10, 138, 248, 41, 199, 237, 250, 65,
        58, 154, 235, 128, 102, 243,
    )

    /**
     * Filled once by init. decodeString reads the slot whose index it derives from its keys.
     */
    private val encodedStrings: Array<String?>
    /**
     * Decoded-text cache with the same slots as encodedStrings; a slot stays null until that entry
     * is first requested.
     */
    private val decodedStrings: Array<String?>

    init {
        // Unpacks the string table: length-prefixed pieces, each masked by position
        val blob = ""
        val pieces = arrayOfNulls<String>(3)
        var count = 0
        // The first piece has a fixed length of 8. After that, each piece's length is read from
        // the character just before it.
        var pieceLength = 8
        // Starts at -1 so that the first increment lands on 0. On later passes the increment skips
        // the length character read at the end of the previous pass.
        var start = -1
        while (true) {
            start++
            val chars = blob.substring(start, start + pieceLength).toCharArray()
            var position = 0
            do {
                chars[position] = (chars[position].code xor (41 xor PIECE_MASKS[position % 7])).toChar()
                position++
            } while (position < chars.size)
            pieces[count++] = String(chars).intern()
            start += pieceLength
            if (start >= blob.length) break
            pieceLength = blob[start].code
        }
        encodedStrings = pieces
        decodedStrings = arrayOfNulls(3)
    }

    /**
     * Suspends while the backend data is fetched. The result lists backend modules first, in
     * backend order, then frontend-only modules, because Kotlin's Set plus keeps insertion order.
     */
    suspend fun collectAllModulesInfo(
        frontendPluginDescriptor: IdeaPluginDescriptor,
        backendPluginId: String,
    ): RdLanguageSplitHelper.Companion.ModulesInfo {
        // Truncated to Int and passed as the shared key to every decodeString call.
        val key = 121288935854846L

        // Fetch modules info for the BE
        val moduleService = RdLanguageSplitRpc.getInstance()
        val backendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = moduleService.getModulesInfo(backendPluginId)

        // Fetch modules info for the FE
        val frontendModulesHelper = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
        val frontendModulesInfo: RdLanguageSplitHelper.Companion.ModulesInfo = frontendModulesHelper.collectModulesInfo(frontendPluginDescriptor)

        // Merge FE and BE data, marking each module's type and whether its extensions are allowed there
        val modules = mutableListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
        // associateBy keeps the last entry for a repeated module name, so duplicates within one
        // side collapse to a single module.
        val beModulesAsSet = backendModulesInfo.modules.associateBy { it.moduleName }
        val feModulesAsSet = frontendModulesInfo.modules.associateBy { it.moduleName }

        for (moduleName in beModulesAsSet.keys + feModulesAsSet.keys) {
            // The else branch cannot fire, because every name comes from the union of both key
            // sets. It would build its message from two table entries placed around the module
            // name.
            val moduleType = when {
                beModulesAsSet.containsKey(moduleName) && feModulesAsSet.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                beModulesAsSet.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.BE
                feModulesAsSet.containsKey(moduleName) -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> throw IllegalStateException(
                    decodeString(940558320 + (-20364).toChar().code, 940558320 + (-23372).toChar().code, key.toInt()) +
                        moduleName +
                        decodeString(940558320 + (-20363).toChar().code, 940558320 + (-28162).toChar().code, key.toInt())
                )
            }

            // For a COMMON module, the backend's record is used and the frontend's extension list
            // is ignored.
            val info = beModulesAsSet[moduleName] ?: feModulesAsSet[moduleName]!!
            val list = info.extensions.map {
                RdLanguageSplitHelper.Companion.ExtensionInfo(
                    it.epName,
                    it.whereItRuns,
                    it.whereItRuns.allowedTypes.contains(moduleType),
                    it.severity,
                    it.implementationList,
                )
            }
            modules.add(RdLanguageSplitHelper.Companion.ModuleInfo(info.moduleName, moduleType, list))
        }

        // A COMMON extension counts as missing only when both sides miss it
        val missingMandatoryExtensions = mutableListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
        val beMissingMandatories = backendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
        val feMissingMandatories = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
        for (epName in beMissingMandatories.keys + feMissingMandatories.keys) {
            val currentExtension = beMissingMandatories[epName] ?: feMissingMandatories[epName]!!
            // Non-COMMON extensions are kept if either side reports them missing. For example, a
            // COMMON extension missing only on the frontend is dropped, and one missing on both
            // sides is kept once, with the backend's record used.
            if (currentExtension.whereItRuns != RdLanguageSplitHelper.Companion.WhereItRuns.COMMON ||
                beMissingMandatories.containsKey(epName) && feMissingMandatories.containsKey(epName)
            ) {
                missingMandatoryExtensions.add(currentExtension)
            }
        }

        return RdLanguageSplitHelper.Companion.ModulesInfo(modules, missingMandatoryExtensions)
    }

    // Decodes and caches the string table entry selected by the given keys
    private fun decodeString(tableKey: Int, charKey: Int, sharedKey: Int): String {
        // Only the low 16 bits select the slot, so any key combination must map into the 3-entry
        // table.
        val index = (tableKey xor sharedKey xor 0xffffaa9a.toInt()) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encodedStrings[index]!!.toCharArray()
            val seed = SEED_TABLE[chars[0].code and 0xff]
            val mixed = charKey xor sharedKey
            // Both keys wrap into 0..255. For example, a low byte of 10 with seed 30 gives -20,
            // which becomes 236.
            var evenKey = (mixed and 0xff) - seed
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within 8 bits, then XORed with the character just produced, so every
            // later character depends on all earlier ones at the same parity.
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }
}
