/*
 * Wraps the platform ModCommand executor so that, for a command coming from a guest client
 * session, any command tree containing a leaf the host should not run is swapped for a single
 * error command before delegating to the superclass. executeInteractively and executeInBatch each
 * resolve the session first, from the editor's client id or else the current ClientId, then walk
 * the command tree with their own availability predicate. The interactive predicate also makes
 * conflict and option dialogs depend on a registry flag. A companion object unpacks a table of
 * packed strings once at class load and decodes entries lazily into a cache; both the error
 * message key and the registry key come from it.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeWithMe.ClientId
import com.intellij.lang.impl.modcommand.ModCommandExecutorImpl
import com.intellij.modcommand.ActionContext
import com.intellij.modcommand.ModChooseAction
import com.intellij.modcommand.ModCommand
import com.intellij.modcommand.ModCommandExecutor
import com.intellij.modcommand.ModCompositeCommand
import com.intellij.modcommand.ModCopyToClipboard
import com.intellij.modcommand.ModCreateFile
import com.intellij.modcommand.ModDeleteFile
import com.intellij.modcommand.ModDisplayMessage
import com.intellij.modcommand.ModEditOptions
import com.intellij.modcommand.ModHighlight
import com.intellij.modcommand.ModMoveFile
import com.intellij.modcommand.ModNavigate
import com.intellij.modcommand.ModNothing
import com.intellij.modcommand.ModOpenUrl
import com.intellij.modcommand.ModShowConflicts
import com.intellij.modcommand.ModStartRename
import com.intellij.modcommand.ModStartTemplate
import com.intellij.modcommand.ModUpdateFileText
import com.intellij.modcommand.ModUpdateReferences
import com.intellij.modcommand.ModUpdateSystemOptions
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.ClientEditorManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rdserver.SplitBackendBundle

// Stub ModCommandExecutor that runs on the host, but does not support executing actions that might display UI in a remote scenario.
// This way, host executes ModCommand only if all leaf commands can be executed (ModUpdateSystemOptions is considered inexecutable).
@Suppress("UnstableApiUsage")
class RemoteModCommandExecutor : ModCommandExecutorImpl() {
    /**
     * Both arrays have 11 slots: encryptedStrings is filled in order by init, while decodedStrings
     * starts all null and gets each slot on the first decrypt of that index.
     */
    companion object {
        private val encryptedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(11)
            var count = 0
            // Two packed segments; every chunk after the first one of a segment is prefixed with its length
            var data = ""
            var length = data.length
            // The first chunk of each segment has a fixed length set here; every later chunk
            // length is read from the data itself, as the char just after the previous chunk.
            var chunkLength = 26
            var offset = -1
            var key = 69
            var firstSegment = true
            while (true) {
                // offset starts at -1 so this increment gives 0 for the first chunk; for later
                // chunks it steps past the length char read below.
                offset++
                val chars = data.substring(offset, offset + chunkLength).toCharArray()
                for (position in chars.indices) {
                    // Each char is xored with the segment key combined with chunkMask of its
                    // position modulo 7, so the mask pattern repeats every seven chars within a
                    // chunk.
                    chars[position] = (chars[position].code xor (key xor chunkMask(position % 7))).toChar()
                }
                // Chunks from both segments share one running count, so the second segment's
                // strings continue the index sequence after the first segment's.
                strings[count++] = String(chars).intern()
                offset += chunkLength
                if (offset < length) {
                    chunkLength = data[offset].code
                    continue
                }
                // When the first segment runs out, the loop restarts with the second segment's
                // data, first chunk length and key; when the second runs out it stops.
                if (!firstSegment) break
                firstSegment = false
                data = ""
                length = data.length
                chunkLength = 19
                offset = -1
                key = 71
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(11)
        }

        /**
         * Maps a position 0 to 6 to a fixed mask; callers pass position % 7, so the else branch is
         * reached only for 6.
         */
        private fun chunkMask(position: Int): Int = when (position) {
            0 -> 14
            1 -> 50
            2 -> 91
            3 -> 83
            4 -> 64
            5 -> 40
            else -> 3
        }

        /**
         * Byte lookup table used to derive the per-string base; callers mask input to 0..255, and
         * within that range only 255 is unlisted and falls to the else value.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 186; 1 -> 166; 2 -> 181; 3 -> 25; 4 -> 107; 5 -> 93; 6 -> 124; 7 -> 241
            8 -> 244; 9 -> 196; 10 -> 194; 11 -> 173; 12 -> 44; 13 -> 245; 14 -> 42; 15 -> 180
            16 -> 250; 17 -> 255; 18 -> 126; 19 -> 21; 20 -> 192; 21 -> 167; 22 -> 243; 23 -> 74
            24 -> 119; 25 -> 191; 26 -> 218; 27 -> 101; 28 -> 109; 29 -> 20; 30 -> 69; 31 -> 76
            32 -> 178; 33 -> 84; 34 -> 13; 35 -> 221; 36 -> 176; 37 -> 207; 38 -> 65; 39 -> 177
            40 -> 99; 41 -> 169; 42 -> 46; 43 -> 55; 44 -> 17; 45 -> 77; 46 -> 190; 47 -> 24
            48 -> 8; 49 -> 71; 50 -> 115; 51 -> 168; 52 -> 234; 53 -> 81; 54 -> 121; 55 -> 159
            56 -> 161; 57 -> 184; 58 -> 23; 59 -> 224; 60 -> 35; 61 -> 130; 62 -> 148; 63 -> 33
            64 -> 57; 65 -> 85; 66 -> 145; 67 -> 251; 68 -> 246; 69 -> 63; 70 -> 10; 71 -> 185
            72 -> 171; 73 -> 5; 74 -> 149; 75 -> 59; 76 -> 152; 77 -> 160; 78 -> 97; 79 -> 91
            80 -> 19; 81 -> 45; 82 -> 238; 83 -> 247; 84 -> 16; 85 -> 53; 86 -> 199; 87 -> 131
            88 -> 95; 89 -> 165; 90 -> 129; 91 -> 68; 92 -> 235; 93 -> 62; 94 -> 133; 95 -> 138
            96 -> 139; 97 -> 182; 98 -> 189; 99 -> 206; 100 -> 104; 101 -> 54; 102 -> 125; 103 -> 204
            104 -> 1; 105 -> 253; 106 -> 151; 107 -> 28; 108 -> 132; 109 -> 7; 110 -> 242; 111 -> 73
            112 -> 0; 113 -> 108; 114 -> 134; 115 -> 203; 116 -> 140; 117 -> 89; 118 -> 11; 119 -> 197
            120 -> 209; 121 -> 4; 122 -> 47; 123 -> 51; 124 -> 170; 125 -> 90; 126 -> 143; 127 -> 86
            128 -> 240; 129 -> 67; 130 -> 31; 131 -> 88; 132 -> 205; 133 -> 188; 134 -> 213; 135 -> 83
            136 -> 32; 137 -> 216; 138 -> 147; 139 -> 87; 140 -> 254; 141 -> 156; 142 -> 128; 143 -> 98
            144 -> 153; 145 -> 118; 146 -> 12; 147 -> 75; 148 -> 61; 149 -> 80; 150 -> 183; 151 -> 135
            152 -> 223; 153 -> 18; 154 -> 212; 155 -> 210; 156 -> 79; 157 -> 70; 158 -> 217; 159 -> 48
            160 -> 227; 161 -> 94; 162 -> 122; 163 -> 14; 164 -> 248; 165 -> 230; 166 -> 112; 167 -> 232
            168 -> 222; 169 -> 3; 170 -> 195; 171 -> 106; 172 -> 102; 173 -> 100; 174 -> 226; 175 -> 43
            176 -> 179; 177 -> 200; 178 -> 30; 179 -> 174; 180 -> 127; 181 -> 9; 182 -> 92; 183 -> 72
            184 -> 208; 185 -> 175; 186 -> 66; 187 -> 211; 188 -> 116; 189 -> 22; 190 -> 58; 191 -> 214
            192 -> 38; 193 -> 193; 194 -> 29; 195 -> 96; 196 -> 123; 197 -> 114; 198 -> 82; 199 -> 40
            200 -> 49; 201 -> 187; 202 -> 220; 203 -> 163; 204 -> 158; 205 -> 50; 206 -> 111; 207 -> 64
            208 -> 39; 209 -> 249; 210 -> 252; 211 -> 15; 212 -> 110; 213 -> 155; 214 -> 239; 215 -> 136
            216 -> 34; 217 -> 231; 218 -> 60; 219 -> 27; 220 -> 172; 221 -> 237; 222 -> 37; 223 -> 236
            224 -> 120; 225 -> 56; 226 -> 52; 227 -> 162; 228 -> 144; 229 -> 2; 230 -> 41; 231 -> 228
            232 -> 105; 233 -> 215; 234 -> 164; 235 -> 146; 236 -> 141; 237 -> 137; 238 -> 198; 239 -> 157
            240 -> 78; 241 -> 225; 242 -> 36; 243 -> 201; 244 -> 117; 245 -> 202; 246 -> 26; 247 -> 219
            248 -> 142; 249 -> 229; 250 -> 6; 251 -> 113; 252 -> 154; 253 -> 150; 254 -> 233
            else -> 103
        }

        // Decodes a packed string once and caches the result
        private fun decrypt(id: Int, seed: Int, key: Int): String {
            // The cache index comes from id xor key xor a constant, kept to the low 16 bits; it
            // must fall in 0..10 or the array access throws.
            val index = (id xor key xor 0xfffffd1c.toInt()) and 0xffff
            // A cached result is returned directly, so each string is decoded at most once per
            // index while the cache holds it.
            decodedStrings[index]?.let { return it }
            val chars = encryptedStrings[index]!!.toCharArray()
            // The base value is taken from the low byte of the first packed char and feeds both
            // starting keys.
            val base = substitution(chars[0].code and 0xff)
            val mixed = seed xor key
            // Each starting key is one byte of seed xor key minus base, wrapped into 0..255; for
            // example, a low byte of 10 with base 20 gives -10, corrected to 246.
            var evenKey = (mixed and 0xff) - base
            if (evenKey < 0) {
                evenKey += 256
            }
            // The odd-position key uses the second byte of the mixed value, so even and odd chars
            // start from different keys.
            var oddKey = ((mixed and 0xffff) ushr 8) - base
            if (oddKey < 0) {
                oddKey += 256
            }
            for (position in chars.indices) {
                if (position % 2 == 0) {
                    chars[position] = (chars[position].code xor evenKey).toChar()
                    // The next even key is the current key rotated right by 3 within 8 bits, then
                    // xored with the just-decoded char, so each char's key depends on all earlier
                    // even chars.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                } else {
                    chars[position] = (chars[position].code xor oddKey).toChar()
                    // Same chaining for odd positions, kept separate from the even chain.
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                }
            }
            // Interned and cached so later calls for the same index return this exact instance.
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }
    }

    /**
     * Built once per executor instance from the bundle message; it replaces the whole command, not
     * just the unsupported leaves.
     */
    private val commandIsNotAvailable: ModCommand = ModCommand.error(
        SplitBackendBundle.message(decrypt(-2047313400 - -27119, 2047313400 - 13773, 42728381947627L.toInt()))
    )

    /**
     * Evaluated on every access, so a registry change takes effect without recreating the
     * executor.
     */
    private val canShowDialog: Boolean
        get() = Registry.`is`(decrypt(135526380 - 53368, -135526380 + 47098, 34110494792298L.toInt()))

    /**
     * The guest check uses the editor's client id when an editor is given, otherwise the current
     * ClientId; non-guest sessions always get the command unchanged.
     */
    override fun executeInteractively(context: ActionContext, command: ModCommand, editor: Editor?) {
        val actualCommand = when {
            isGuest(editor) && !isAvailableForInteractive(command) -> commandIsNotAvailable
            else -> command
        }

        super.executeInteractively(context, actualCommand, editor)
    }

    /**
     * A composite is available only if every child is, so an empty composite counts as available.
     * The when has no else branch, so it must cover every ModCommand subtype to compile.
     */
    private fun isAvailableForInteractive(command: ModCommand): Boolean = when (command) {
        is ModCompositeCommand -> command.commands().all { isAvailableForInteractive(it) }

        is ModUpdateSystemOptions -> false

        is ModShowConflicts, is ModEditOptions -> canShowDialog

        is ModChooseAction, is ModCopyToClipboard, is ModOpenUrl, is ModCreateFile, is ModDeleteFile,
        is ModMoveFile, is ModDisplayMessage, is ModHighlight, is ModNavigate, is ModNothing,
        is ModStartRename, is ModStartTemplate, is ModUpdateFileText, is ModUpdateReferences -> true
    }

    /**
     * No editor is passed in batch mode, so the guest check relies on the current ClientId alone.
     */
    override fun executeInBatch(context: ActionContext, command: ModCommand): ModCommandExecutor.BatchExecutionResult {
        val actualCommand = when {
            isGuest() && !isAvailableForBatch(command) -> commandIsNotAvailable
            else -> command
        }
        return super.executeInBatch(context, actualCommand)
    }

    /**
     * Unlike the interactive check, ModShowConflicts and ModEditOptions are allowed here
     * regardless of the registry flag; ModUpdateSystemOptions is still refused.
     */
    private fun isAvailableForBatch(command: ModCommand): Boolean = when (command) {
        is ModCompositeCommand -> command.commands().all { isAvailableForBatch(it) }
        is ModUpdateSystemOptions -> false
        is ModShowConflicts, is ModChooseAction, is ModCopyToClipboard, is ModOpenUrl, is ModCreateFile,
        is ModDeleteFile, is ModMoveFile, is ModDisplayMessage, is ModHighlight, is ModNavigate,
        is ModNothing, is ModStartRename, is ModStartTemplate, is ModUpdateFileText, is ModEditOptions,
        is ModUpdateReferences -> true
    }

    /**
     * When no app session exists for the client id, this returns false, so the command runs
     * unchanged as for a non-guest.
     */
    private fun isGuest(editor: Editor? = null): Boolean {
        val clientId = editor?.let { ClientEditorManager.getClientId(it) } ?: ClientId.current
        return ClientSessionsManager.getAppSession(clientId)?.isGuest ?: return false
    }
}
