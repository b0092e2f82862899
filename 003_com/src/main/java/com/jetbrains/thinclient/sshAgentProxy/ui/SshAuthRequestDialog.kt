/*
 * Builds the dialog that asks the user how to answer an SSH authentication request from another
 * process. It shows the requester's pid and executable, offers the local agent or a key file, an
 * access type, and a toggle that reveals the process tree or command line. The UI DSL panel is
 * bound to the shared AuthDialogState, and edits reach that state only when applyChangesToState
 * runs DialogPanel.apply. One AtomicProperty drives both the link caption and the visibility of
 * the command line area. Every shown text is a bundle message whose key comes from decryptString,
 * which decodes and caches entries of a table built once by the companion initializer.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toMutableProperty
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists

/**
 * DialogBuilder subclass. The caller shows it and decides when to push the entered values into
 * authDialogState.
 */
class SshAuthRequestDialog(
    private val coroutineScope: CoroutineScope,
    private val authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {
    /**
     * Starts false, so the command line area is hidden at first. The link flips it, and listeners
     * on it update the link caption and the scroll pane.
     */
    private val commandLineVisible = AtomicProperty(false)
    /**
     * The inner DSL panel is kept separately from the wrapping JPanel because only it can apply
     * bindings and run validationOnApply checks.
     */
    private val dialogPanel: DialogPanel

    init {
        // The returned pair holds the outer panel, which goes in the center, and the inner DSL
        // panel, which is kept for apply.
        val (authRequestPanel, initializedDialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
        this.dialogPanel = initializedDialogPanel
        setCenterPanel(authRequestPanel)
        // Cancel is added before OK. Both button captions and the title are bundle messages.
        addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(1646108130 + (-7259).toChar().code, -1646239200 - -(-11485).toChar().code, 50408384966211L.toInt())))
        addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(1646108130 + (-7266).toChar().code, 1646108130 + (-3840).toChar().code, 50408384966211L.toInt())))
        setTitle(PlatformFrontendSplitBundle.message(decryptString(1646108130 + (-7265).toChar().code, 1646108130 + (-1797).toChar().code, 50408384966211L.toInt())))
    }

    /**
     * Writes the bound field values into authDialogState and runs the validationOnApply checks;
     * until this is called the state keeps its earlier values.
     */
    fun applyChangesToState() {
        dialogPanel.apply()
    }

    /**
     * Builds the DSL panel, then wraps it in a BorderLayout panel with a read-only text area below
     * it, returning the pair of wrapper and DSL panel.
     */
    private fun createAuthRequestPanel(authDialogState: AuthDialogState, requesterProcess: SshRequesterProcessInfo): Pair<JPanel, DialogPanel> =
        panel {
            row {
                label(PlatformFrontendSplitBundle.message(decryptString(-1675992090 - 31419, -1675992090 - 32373, 71160694195939L.toInt())))
            }

            panel {
                // The pid and executable rows use a spacing configuration object passed in here
                // rather than the default one.
                customizeSpacingConfiguration(SshAuthRequestDialogCreateAuthRequestPanelPanelSpacingConfigurationClosure1x2x1()) {
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(509862300 + (-27154).toChar().code, 509862300 + 31968, 49838290622558L.toInt())))
                            .gap(RightGap.SMALL)
                        // A small right gap on the caption keeps each caption next to its value.
                        label(requesterProcess.pid.toString())
                    }
                    row {
                        comment(PlatformFrontendSplitBundle.message(decryptString(-702928410 + -(-21232).toChar().code, -703059480 - -(-2095).toChar().code, 45338377769733L.toInt())))
                            .gap(RightGap.SMALL)
                        label(requesterProcess.executable.toString())
                    }
                }
            }

            // The empty title gives the group no caption. The bind call after the block maps the
            // selected radio button to connectionParams.forwardingType.
            buttonsGroup("") {
                row {
                    // Each radio button carries the ForwardingType value that the group binding
                    // stores when that button is selected.
                    radioButton(PlatformFrontendSplitBundle.message(decryptString(-926533830 - -23220, 926533830 - 31619, 72319585828415L.toInt())), ForwardingType.LocalAgent)
                        .gap(RightGap.SMALL)
                    icon(AllIcons.General.ContextHelp)
                        .applyToComponent {
                            toolTipText = PlatformFrontendSplitBundle.message(decryptString(-438035940 + -(-13285).toChar().code, -438035940 + -(-11341).toChar().code, 58214424830431L.toInt()))
                        }
                }

                row {
                    val keyPathRadioButton =
                        radioButton(PlatformFrontendSplitBundle.message(decryptString(-1629724380 - -(-10078).toChar().code, -1629593310 + -(-3056).toChar().code, 60436114478619L.toInt())), ForwardingType.SpecifiedKey)
                            .gap(RightGap.SMALL)
                    val keyPathTextField =
                        textFieldWithBrowseButton(PlatformFrontendSplitBundle.message(decryptString(-1629724380 - -(-10077).toChar().code, -1629593310 + -(-5317).toChar().code, 60436114478619L.toInt())))
                            .align(AlignX.FILL)
                            .onChanged {
                                // Any edit to the path field, typed or chosen with the browse
                                // button, also selects the key-file option, so entering a path
                                // implies SpecifiedKey.
                                keyPathRadioButton.selected(true)
                            }
                            .validationOnApply {
                                // The path is checked only when the state's forwardingType is
                                // SpecifiedKey; for the local agent option no error is reported.
                                if (authDialogState.connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
                                    validateKeyPathInput(it.text, authDialogState.connectionParams.autodetectedKeyPath)
                                } else {
                                    null
                                }
                            }
                            .bindText(authDialogState.connectionParams::filePath)
                    // Starts a coroutine on Dispatchers.IO in the dialog's scope, handing it the
                    // state and the path field cell.
                    coroutineScope.launch(Dispatchers.IO, block = SshAuthRequestDialogCreateAuthRequestPanelPanelClosure1x3x2x1(authDialogState, keyPathTextField))
                }
            }.bind(authDialogState.connectionParams::forwardingType.toMutableProperty(), ForwardingType::class.java)

            row(PlatformFrontendSplitBundle.message(decryptString(-2040890970 + -(-21091).toChar().code, -2040890970 + -(-20319).toChar().code, 61879634781123L.toInt()))) {
                // Offers every ProvideAccessType entry in declaration order; the nullable binding
                // lets accessType start as null.
                comboBox(ProvideAccessType.entries)
                    .align(AlignX.FILL)
                    .bindItem(authDialogState::accessType.toNullableProperty())
            }.topGap(TopGap.SMALL)

            row {
                // Clicking the link inverts commandLineVisible, which in turn fires both
                // afterChange listeners.
                link(getLinkText()) {
                    commandLineVisible.set(!commandLineVisible.get())
                }.applyToComponent {
                    // getLinkText reads the property at call time, so this listener recomputes the
                    // caption after each toggle.
                    commandLineVisible.afterChange { showing: Boolean ->
                        text = getLinkText() // update link text
                    }
                }
            }
        }.let { dialogPanel ->
            JPanel(BorderLayout()).apply {
                // The DSL panel takes one BorderLayout region of the wrapper, and the scroll pane
                // added below takes another.
                add(dialogPanel, decryptString(475653030 - (-28710).toChar().code, -475653030 - -(-26103).toChar().code, 42700089261069L.toInt()))

                // A process tree, when present, is shown in place of the flat command line.
                val hasProcessTree = requesterProcess.processTree != null

                val commandLineText = requesterProcess.processTree ?: requesterProcess.fullCommandLine
                val scrollPane = ScrollPaneFactory.createScrollPane(JTextArea(commandLineText).apply {
                    // Only the flat command line wraps, at word boundaries. A process tree keeps
                    // its lines whole and instead gets a horizontal scroll bar.
                    lineWrap = !hasProcessTree
                    wrapStyleWord = !hasProcessTree
                    // Five visible rows set the preferred height. Longer text scrolls vertically.
                    rows = 5
                    isEditable = false
                }, true).apply {
                    // Follows the property's starting value, so the area is hidden when the dialog
                    // first opens.
                    isVisible = commandLineVisible.get()
                    // resize the shown dialog to fit when the details are toggled
                    commandLineVisible.afterChange { value ->
                        SwingUtilities.windowForComponent(this)?.let { window ->
                            if (window.isShowing) {
                                isVisible = value
                                revalidate()
                                window.revalidate()
                                // The width is kept and the height follows the preferred size, so
                                // the window grows when the area appears and shrinks when it
                                // hides.
                                window.setSize(window.width, window.preferredSize.height)
                            }
                        }
                    }

                    horizontalScrollBarPolicy =
                        if (hasProcessTree) ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
                        else ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
                    verticalScrollBarPolicy =
                        ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
                }
                add(scrollPane, decryptString(475653030 - (-28700).toChar().code, 475653030 - 31185, 42700089261069L.toInt()))
                // Sets a 450 pixel minimum width; the height is passed as -1.
                minimumSize = Dimension(450, -1)
            } to dialogPanel
        }

    /**
     * An empty field is accepted when the autodetected key path exists on disk. In every other
     * case the typed text itself must name an existing path.
     */
    private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
        if (text.isEmpty() && autoDetectedKeyPath != null) {
            val autoDetectedKeyPath = Path.of(autoDetectedKeyPath)
            if (autoDetectedKeyPath.exists()) {
                return null
            }
        }

        val keyPath = Path.of(text)
        // Exists accepts files and directories alike. A missing path yields a ValidationInfo with
        // a bundle message and no component attached.
        return if (keyPath.exists()) {
            null
        } else ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-137885640 - 20993, 137885640 + 13337, 30807938308603L.toInt())))
    }

    private fun getLinkText(): String {
        // Picks one of two bundle messages according to whether the command line area is currently
        // shown.
        return if (!commandLineVisible.get()) PlatformFrontendSplitBundle.message(decryptString(1312272840 - (-14251).toChar().code, -1312272840 - -(-1575).toChar().code, 80211497010837L.toInt())) else PlatformFrontendSplitBundle.message(decryptString(1312272840 - (-14250).toChar().code, -1312272840 - -(-2153).toChar().code, 80211497010837L.toInt()))
    }

    companion object {
        /**
         * One coded entry per slot, filled once by the companion initializer.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Decoded cache with the same 35 slots, filled lazily by decryptString.
         */
        private val decryptedStrings: Array<String?>

        // per-string key offsets, selected by the first character of an encrypted entry
        private val KEY_OFFSETS = intArrayOf(
            132, 35, 145, 107, 160, 148, 88, 234, 150, 217,
            70, 5, 182, 245, 222, 119, 63, 229, 77, 136,
            110, 117, 184, 238, 32, 179, 166, 230, 71, 43,
            232, 19, 37, 48, 213, 116, 151, 196, 165, 225,
            138, 205, 98, 85, 191, 206, 9, 198, 133, 190,
            139, 78, 50, 211, 52, 62, 131, 44, 254, 248,
            24, 141, 17, 147, 86, 95, 128, 124, 10, 29,
            34, 94, 249, 243, 209, 105, 218, 135, 99, 193,
            21, 153, 11, 172, 36, 246, 228, 221, 156, 49,
            120, 26, 0, 235, 65, 69, 68, 20, 163, 31,
            25, 227, 183, 55, 127, 58, 159, 185, 167, 100,
            169, 250, 129, 33, 101, 7, 4, 96, 18, 89,
            108, 168, 237, 180, 3, 106, 97, 16, 236, 241,
            12, 56, 28, 91, 152, 253, 92, 195, 79, 30,
            143, 170, 66, 90, 220, 41, 240, 216, 67, 57,
            146, 186, 6, 118, 255, 93, 2, 14, 207, 22,
            114, 226, 214, 188, 134, 252, 142, 15, 81, 204,
            84, 239, 242, 194, 187, 208, 59, 112, 121, 76,
            173, 202, 174, 233, 178, 144, 60, 103, 231, 53,
            42, 72, 201, 73, 200, 80, 47, 39, 161, 251,
            45, 82, 109, 157, 154, 74, 51, 212, 130, 46,
            181, 125, 192, 210, 64, 176, 102, 177, 122, 162,
            197, 140, 224, 164, 203, 111, 40, 54, 115, 199,
            189, 175, 27, 219, 87, 215, 13, 83, 171, 126,
            149, 61, 38, 137, 247, 123, 223, 155, 1, 113,
            75, 23, 244, 8, 104, 158,
        )

        // unpacks the length-prefixed string table from two blobs
        init {
            val strings = arrayOfNulls<String>(35)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            var segmentLength = 14
            var key = 85
            var lastBlob = false
            var position = -1
            // Each pass takes segmentLength characters after position, transforms them, and stores
            // the result in the next slot. When the first blob runs out, the loop switches once to
            // the second blob and stops after that one ends.
            while (true) {
                // Position starts at -1 so that the first increment lands on 0; on later passes
                // the increment steps past the length character.
                position++
                val chars = blob.substring(position, position + segmentLength).toCharArray()
                var index = 0
                do {
                    // Each character is XORed with key XOR a mask chosen by index modulo 7, so the
                    // mask pattern repeats every seven characters.
                    val mask = when (index % 7) {
                        0 -> 23
                        1 -> 2
                        2 -> 5
                        3 -> 56
                        4 -> 3
                        5 -> 69
                        else -> 121
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += segmentLength
                // The character right after a segment holds the length of the next segment.
                if (position < blobLength) {
                    segmentLength = blob[position].code
                    continue
                }
                if (lastBlob) {
                    break
                }
                // The second blob starts with its own segment length of 57 and key of 111, and
                // position is reset so the next increment reads from 0.
                lastBlob = true
                blob = ""
                blobLength = blob.length
                segmentLength = 57
                key = 111
                position = -1
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(35)
        }

        // decodes one table entry on first use and caches the result
        private fun decryptString(index: Int, seed: Int, salt: Int): String {
            // The slot is index XOR salt XOR a fixed constant, kept to the low 16 bits. Callers
            // pass arithmetic expressions that reduce to the wanted slot.
            val slot = (index xor salt xor 0xffffafc7.toInt()) and 0xffff
            // Only the first call for a slot decodes the entry; later calls return the cached
            // string.
            if (decryptedStrings[slot] == null) {
                val chars = encryptedStrings[slot]!!.toCharArray()
                // The first coded character, masked to 0..255, selects the offset from
                // KEY_OFFSETS.
                val offset = KEY_OFFSETS[chars[0].code and 0xff]
                val mixed = seed xor salt
                // The even-position key starts from the low byte of seed XOR salt minus the
                // offset, wrapped into 0..255. For example, a low byte of 16 with an offset of 20
                // gives -4, which becomes 252.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key is built the same way from the second byte of seed XOR
                // salt.
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // After each character, its key is rotated right by three bits within a
                        // byte and XORed with the decoded character. For example, key 1 rotates to
                        // 32, so every later character of the same parity depends on the earlier
                        // ones.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // Interning lets repeated lookups share a single string instance.
                decryptedStrings[slot] = String(chars).intern()
            }
            return decryptedStrings[slot]!!
        }
    }
}
