/*
 * Builds the remote UI control for a connection configuration tab. getControl ties a
 * subclass-supplied model to the control's lifetime, then assembles three things: an enable
 * checkbox with a reset link, a notice shown while the override is off, and collapsible panels for
 * pings, connection state and configuration properties. The model's enabledProperty decides
 * whether the notice or the main panel is visible, and text boxes edit model properties under
 * intValueTextBoxValidationRule. Each panel's expanded flag is read from and written back into
 * model.componentState. All visible strings and grid identifiers come from decryptString, which
 * unpacks a companion table once and caches each decoded entry.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigIntProperty
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigProperty
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.DurationUnit
import org.jetbrains.annotations.ApiStatus

/**
 * Subclasses supply the model through getModel and the transport and wire drop actions, and may
 * append rows through addAdditionalPanels.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  /**
   * Non-null only while the lifetime passed to getControl is alive: the bracket's opening block
   * sets it and its closing block clears it.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null
  /**
   * Reading this before getControl has set the model, or after that lifetime ends, throws, so
   * every builder and callback below must run inside that lifetime.
   */
  protected val model: ConnectionConfigInternalWidgetModel get() = _model
                             ?: error(decryptString(-1383574920 + 35680, 1383574920 - 31315, 16388211646677L.toInt()))

  /**
   * Called once per getControl with the control's own lifetime, before the proxy-state
   * subscription and the stats updater are started on the returned model.
   */
  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel

  override fun isAvailable(project: Project): Boolean {
    // Availability is decided application-wide by the widget service, so the project argument
    // plays no part in the result.
    return ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>().isAvailable()
  }

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // bracketIfAlive runs the first block only if the lifetime is still alive and runs the second
    // when it terminates, so the model is started and cleared in step with the control.
    lifetime.bracketIfAlive({
                              val newModel = getModel(lifetime, project)
                              newModel.subscribeOnProxyState(lifetime)
                              newModel.startWireStatsUpdater(lifetime)
                              // Assigned only after both background activities are bound to the
                              // lifetime. The panels built below read model, so this bracket has
                              // to come first.
                              _model = newModel
                            }, {
                              _model = null
                            })

    return scrollablePanel(BeScrollbarPolicy.VERTICAL) {
      val enabledBox = verticalGrid { enableTogglePanel(lifetime) }
      val disabledBox = verticalGrid { disabledTextPanel() }

      val enabledPanel = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(this, lifetime, project)
      }
      // enabledProperty is three-state. Null or false shows the disabled notice and hides the main
      // panel, true does the reverse, and the checkbox row stays visible in every case.
      model.enabledProperty.advise(lifetime) { enable ->
        val noOverride = enable == null || enable == false
        disabledBox.setVisibility(noOverride)
        enabledPanel.setVisibility(enable == true)
      }
      // Rows are stacked in a fixed order: toggle row, then disabled notice, then main panel. Only
      // one of the last two is shown at a time.
      return@scrollablePanel verticalGrid {
        row { enabledBox }
        row { disabledBox }
        row { enabledPanel }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Default does nothing. Subclass rows are added at the end of the main panel, so they share its
   * visibility and the control's lifetime.
   */
  open fun addAdditionalPanels(grid: VerticalGridBuilder, lifetime: Lifetime, project: Project) = Unit

  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      // One row holds the checkbox editing model.enabledProperty, followed by the reset link in
      // the same row.
      verticalGrid(decryptString(-976733640 - -12373, 976733640 + 12765, 68997672867729L.toInt())) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit) {
          checkbox(PlatformSplitBundle.message(decryptString(-1437051480 - -15071, 1437051480 - 22341, 129762409901464L.toInt())),
                   model.enabledProperty, lifetime)
        }
        existingRowChild(BeSizingType.Fit) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns false whenever the widget service is not enabled. Otherwise it returns true if any
   * componentState property whose name is not listed in propertiesExpandState differs from its
   * default. Example: if the only non-default property is one named in propertiesExpandState, the
   * result is false and the link stays hidden.
   */
  private fun requireReset(): Boolean {
    if (!ApplicationManager.getApplication().service<ConnectionConfigurationWidgetService>().isEnabled) return false
    return !model.componentState.isEqualToDefault { property -> propertiesExpandState.none { it == property.name } }
  }

  /**
   * The filter accepts everything by default and each property is cast unchecked to
   * StoredProperty<Any>. If the filter rejects every property, the result is true, because all
   * over an empty list is true.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    val properties = this.__getProperties().filter { filter(it as StoredProperty<Any>) }
    return properties.all { it.isEqualToDefault() }
  }

  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decryptString(1295758020 - 22065, -1295758020 - -23110, 83027308519819L.toInt())))
        .withMargin(DISABLED_LABEL_MARGIN_LEFT)
    }
  }

  /**
   * Clicking calls model.resetConfiguration. Visibility is recomputed by several independent
   * subscriptions below, and whichever fires last decides it.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    val link: BeLink =
      link(PlatformSplitBundle.message(decryptString(606329820 - 22316, -606329820 - 2761, 79929947716004L.toInt())), lifetime) {
        model.resetConfiguration()
      }

    // Hidden while enabled is null or false, whatever requireReset would return.
    model.enabledProperty.advise(lifetime) { enable ->
      link.setVisibility(enable == true && requireReset())
    }

    // An empty delay text shows the link even if requireReset is false. The UI delay subscription
    // below applies the same rule.
    model.delayPingDirectProperty.subscribeOnChange(lifetime) {
      link.setVisibility((it.value.isEmpty() || requireReset()))
    }

    model.delayPingUiProperty.subscribeOnChange(lifetime) {
      link.setVisibility(it.value.isEmpty() || requireReset())
    }

    // Each configuration property re-evaluates only requireReset, with no check for empty text.
    for (property in model.connectionConfigProperties) {
      property.subscribeOnChange(lifetime) { link.setVisibility(requireReset()) }
    }

    // Initial state, set after all subscriptions so the link reflects the current values before
    // any change arrives.
    link.setVisibility(requireReset())

    return link
  }

  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      // The collapsible panel opens according to componentState.pingPanelExpanded, and each expand
      // or collapse is written back so the next build restores it.
      verticalGrid(decryptString(-2019395490 - 32211, -2019395490 - 58481, 7368144422830L.toInt())) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-2019395490 - 32212, 2019395490 + 45783, 7368144422830L.toInt())),
        model.componentState.pingPanelExpanded,
      ).also { panel ->
        panel.isExpanded.advise(lifetime) { model.componentState.pingPanelExpanded = it }
      }
    }
  }

  private fun SpanGridBuilder.createPingRow(
    lifetime: Lifetime,
    pingKind: PingKind,
  ) {
    // Each PingKind selects a matching pair: read-only ping text and an editable delay property.
    // The when covers both kinds, so adding a kind requires extending both branches.
    val pings: IPropertyView<String> = when (pingKind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }
    val delayPingProperty: ConnectionConfigDurationProperty = when (pingKind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }

    // The check runs before the text box is bound, so the box never starts from a value that is
    // not a Long. Example: "12a" becomes "" while "250" is kept.
    if (delayPingProperty.value.value.toLongOrNull() == null) {
      // if invalid data in the field, reset it to empty one
      delayPingProperty.value.set("")
    }


    // Each ping row reads, left to right: description, current pings in monospace with a minimum
    // width of 50, a caption, the delay text box and the unit combobox.
    newRowChild(BeSizingType.Fit, BeSizingType.Fit) {
      label(pingKind.description).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fit) {
      label(pings, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE).withMinSize(50).withMargin(20)
    }
    existingRowChild(BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decryptString(-1627234050 - 42169, -1627234050 - 31835, 5822348378466L.toInt()))).withMargin(25)
    }
    existingRowChild(BeSizingType.Fit) {
      textBox(delayPingProperty.value, lifetime)
        .withValidationRule(lifetime, ConnectionConfigInternalWidgetTabCreatePingRowClosure4x1(this@ConnectionConfigInternalWidgetTab))
        .withMargin(5)
    }
    existingRowChild(BeSizingType.Fit) {
      durationUnitComboBox(lifetime, delayPingProperty)
    }
  }

  private fun VerticalGridBuilder.connectionStatePanel(
    lifetime: Lifetime,
    project: Project,
  ) {
    row {
      // Same expand-state persistence as the ping panel, but through connectionStatePanelExpanded.
      verticalGrid(decryptString(-1412279250 + 49486, -1412279250 + 44055, 108510936524890L.toInt())) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-1412279250 + 49485, 1412279250 - 53838, 108510936524890L.toInt())),
        model.componentState.connectionStatePanelExpanded,
      ).also { panel ->
        panel.isExpanded.advise(lifetime) { model.componentState.connectionStatePanelExpanded = it }
      }
    }
  }

  private fun SpanGridBuilder.transportPanel(
    lifetime: Lifetime,
    project: Project,
  ) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decryptString(-1899466440 + 56171, 1899335370 + 63660, 108686542975363L.toInt()))).withSubItemMargin()
    }
    // The speed text takes the remaining width (Fill), pushing the drop button to the right edge.
    existingRowChild(BeSizingType.Fill) {
      label(model.transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit) {
      // The button delegates to the subclass's dropTransport with the project passed to
      // getControl.
      button(PlatformSplitBundle.message(decryptString(1058521320 + 36345, 1058521320 + 28367, 80793688355778L.toInt())), lifetime = lifetime) {
        dropTransport(project)
      }.withMargin(20)
    }
  }

  private fun SpanGridBuilder.wirePanel(
    lifetime: Lifetime,
    project: Project,
  ) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit) {
      label(PlatformSplitBundle.message(decryptString(-346680150 - 37517, -346680150 - 28895, 76325517131583L.toInt()))).withSubItemMargin()
    }
    existingRowChild(BeSizingType.Fit) {
      label(model.wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }
    existingRowChild(BeSizingType.Fit) {
      // The button delegates to the subclass's dropWire with the same project.
      button(PlatformSplitBundle.message(decryptString(-392292510 + 63792, -392161440 - 49059, 136519438265791L.toInt())), lifetime = lifetime) {
        dropWire(project)
      }.withMargin(20)
    }
  }

  abstract fun dropTransport(project: Project)
  abstract fun dropWire(project: Project)

  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      // Same expand-state persistence, this time through connectionConfigPanelExpanded.
      verticalGrid(decryptString(-145094490 + 61756, -145094490 + 61508, 12382245651662L.toInt())) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decryptString(-145094490 + 61755, -145094490 + 55015, 12382245651662L.toInt())),
        model.componentState.connectionConfigPanelExpanded,
      ).also { panel ->
        panel.isExpanded.advise(lifetime) { model.componentState.connectionConfigPanelExpanded = it }
      }
    }
  }

  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    // Resolves to the SpanGridBuilder overload below, not the VerticalGridBuilder one above,
    // because the receiver type differs, so no recursion occurs.
    connectionConfigPanel(lifetime)
  }

  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    // Adds one row per property, in the model's list order. The reset link subscribes to this same
    // list.
    for (property in model.connectionConfigProperties) {
      addConnectionConfigProperty(lifetime, property)
    }
  }

  private fun SpanGridBuilder.addConnectionConfigProperty(
    lifetime: Lifetime,
    property: ConnectionConfigProperty<*>,
  ) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit) {
      label(property.name).withSubItemMargin()
    }
    // Parsed as Long here, while validation parses as Int. Example: "3000000000" is kept by this
    // step but then fails validation.
    if(property.value.value.toLongOrNull() == null) {
      // if invalid data in the field, reset it to empty one
      property.value.set("")
    }
    existingRowChild(BeSizingType.Fit) {
      textBox(property.value, lifetime)
        .withValidationRule(lifetime, ConnectionConfigInternalWidgetTabAddConnectionConfigPropertyClosure2x1(this@ConnectionConfigInternalWidgetTab))
        .withMargin(10)
    }
    // The suffix control depends on the property's type. Duration properties get a unit combobox,
    // int properties get a fixed label built from suffix, and any other subtype throws while the
    // panel is being built.
    val requiredSuffixElement = when (property) {
      is ConnectionConfigDurationProperty ->
        durationUnitComboBox(lifetime, property)

      is ConnectionConfigIntProperty ->
        label(Property(property.suffix), lifetime)

      else -> error(decryptString(897436290 - 40770, 897436290 - 45027, 85625365419607L.toInt()))
    }
    existingRowChild(BeSizingType.Fit) {
      requiredSuffixElement.withMargin(5)
    }
  }

  /**
   * "abc" fails toIntOrNull and returns the first message. "-5" returns the negative-value
   * message. "0" and any positive value that fits in an Int pass with validationPassed.
   */
  internal fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val value = valueString.toIntOrNull()
    if (value == null) {
      return ValidationCheckResult(decryptString(-1401269370 - 39143, 1401269370 + 32206, 113398620211081L.toInt()))
    }
    if (value < 0) {
      return ValidationCheckResult(decryptString(-1401269370 - 39150, -1401269370 - 25328, 113398620211081L.toInt()))
    }
    return ValidationCheckResult(null, null, ValidationStates.validationPassed)
  }

  private fun durationUnitComboBox(
    lifetime: Lifetime,
    property: ConnectionConfigDurationProperty
  ): BeControl {
    // Edits property.unit, offering the model's durationUnitValues with each item labelled through
    // shorten, and caps the combobox width at 150.
    return combobox(property.unit, lifetime, ConnectionConfigInternalWidgetModel.Companion.durationUnitValues) {
      label(it.shorten())
    }.withMargin(5).withMaxSize(150)
  }

  /**
   * Shared left indent of 20 for row captions, so they line up under their panel headers.
   */
  protected fun BeControl.withSubItemMargin(): BeControl {
    return withMargin(SUB_ITEM_MARGIN_LEFT)
  }

  @NlsSafe
  private fun DurationUnit.shorten(): String {
    // Only MILLISECONDS gets a special label. Every other unit shows its enum name, for example
    // SECONDS.
    if (this == DurationUnit.MILLISECONDS) {
      return decryptString(-802017330 + 61706, 802017330 - 54742, 121435103387083L.toInt())
    }
    return this.name
  }

  companion object {
    private const val SUB_ITEM_MARGIN_LEFT = 20
    /**
     * Slightly wider than SUB_ITEM_MARGIN_LEFT and used only for the disabled notice label.
     */
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    // per-position xor keys used to unpack the string blocks
    private val SEGMENT_XOR_KEYS = intArrayOf(46, 122, 101, 30, 46, 12, 6)

    // offset table indexed by the low byte of an entry's first char
    private val SUBSTITUTION_TABLE = intArrayOf(
      205, 130, 53, 237, 118, 77, 127, 195, 203, 16, 132, 167, 199, 2, 50, 121,
      125, 160, 85, 152, 216, 224, 142, 37, 166, 101, 185, 100, 115, 109, 25, 155,
      200, 89, 47, 169, 60, 129, 9, 189, 116, 31, 18, 251, 193, 141, 154, 24,
      55, 133, 233, 175, 30, 182, 119, 49, 206, 176, 12, 198, 80, 204, 172, 104,
      57, 164, 196, 128, 97, 219, 158, 1, 96, 63, 208, 218, 66, 76, 41, 122,
      171, 187, 105, 245, 147, 151, 82, 156, 56, 3, 83, 136, 190, 255, 14, 202,
      126, 19, 110, 58, 48, 162, 232, 240, 5, 135, 62, 54, 65, 68, 180, 111,
      163, 51, 229, 150, 114, 7, 214, 21, 244, 215, 23, 221, 112, 4, 192, 35,
      73, 223, 59, 234, 86, 239, 11, 99, 34, 98, 79, 87, 178, 40, 29, 92,
      124, 28, 161, 227, 153, 210, 243, 252, 228, 106, 179, 188, 253, 8, 137, 159,
      84, 201, 117, 254, 22, 103, 38, 238, 248, 146, 120, 231, 236, 91, 61, 74,
      131, 207, 26, 33, 183, 52, 44, 0, 170, 242, 247, 107, 217, 93, 235, 140,
      212, 64, 209, 168, 186, 123, 246, 165, 184, 36, 6, 250, 13, 81, 90, 148,
      138, 220, 27, 191, 20, 78, 226, 225, 145, 177, 144, 10, 222, 173, 213, 211,
      197, 69, 181, 108, 15, 70, 149, 230, 71, 102, 95, 241, 46, 39, 174, 88,
      43, 42, 113, 32, 249, 75, 67, 194, 134, 17, 45, 72, 94, 139, 143, 157,
    )

    /**
     * encryptedStrings holds the unpacked entries in unpack order. decryptedStrings is a cache of
     * the same size, filled lazily by decryptString.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      // Holds 44 slots; the number of entries across both blocks must not exceed this.
      val strings = arrayOfNulls<String>(44)
      var count = 0
      // two packed blocks; every entry is preceded by a char holding its length
      val blocks = arrayOf("", "")
      // No length char precedes the first entry of a block, so its length is given here. Each
      // later length is read from the char that follows the previous entry.
      val firstLengths = charArrayOf('\u0011', 'I')
      val blockKeys = intArrayOf(83, 67)
      for (block in blocks.indices) {
        val data = blocks[block]
        var entryLength = firstLengths[block].code
        var pos = -1
        while (true) {
          pos++
          val chars = data.substring(pos, pos + entryLength).toCharArray()
          var j = 0
          do {
            // Each char is XORed with its block's key combined with a position key chosen by j %
            // 7, so the seven position keys repeat along longer entries.
            chars[j] = (chars[j].code xor (blockKeys[block] xor SEGMENT_XOR_KEYS[j % 7])).toChar()
            j++
          } while (j < chars.size)
          strings[count++] = String(chars).intern()
          // Moves pos onto the next entry's length char. The increment at the top of the loop then
          // skips past it.
          pos += entryLength
          if (pos >= data.length) break
          entryLength = data[pos].code
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(44)
    }

    // decodes the string stored in the slot selected by index and key, caching the result
    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from index xor key xor 0x7d05, kept to its low 16 bits. Each caller's
      // arguments must land inside the 44-slot arrays.
      val slot = (index xor key xor 0x7d05) and 0xffff
      // On a cache hit the same interned string is returned without decoding again.
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // A shift taken from the table by the low byte of the entry's first char is subtracted from
      // both key bytes below.
      val shift = SUBSTITUTION_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Both starting keys come from seed xor key: the low byte for even positions and the next
      // byte for odd ones, minus the shift and wrapped into 0..255. Example: a byte of 10 with a
      // shift of 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        // Even and odd positions use independent running keys. After each char, its key is rotated
        // right by 3 within 8 bits and mixed with that decoded char, so each char depends on every
        // earlier char of the same parity.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and stored in the cache, so later calls for this slot return immediately.
      val decrypted = String(chars).intern()
      decryptedStrings[slot] = decrypted
      return decrypted
    }
  }

  /**
   * Instance field initialised at construction through the companion's decryptString. requireReset
   * ignores properties with these names, so expanding or collapsing a panel alone never shows the
   * reset link.
   */
  private val propertiesExpandState = arrayOf(
    decryptString(-1550558100 - -1046, -1550558100 - 5575, 14820381564295L.toInt()),
    decryptString(-1550558100 - -1047, -1550558100 - 17728, 14820381564295L.toInt()),
    decryptString(-1550558100 - -1044, 1550558100 - 1940, 14820381564295L.toInt()),
    decryptString(-1550558100 - -1045, -1550558100 - -334, 14820381564295L.toInt()),
  )
}
