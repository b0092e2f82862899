/*
 * Shows a settings page whose UI is built on the remote side. createComponent returns a loading
 * panel, creates a ConfigurableModel and registers it in the settings session. requestContent and
 * requestTopComponent must run after that, because they throw IllegalStateException while no model
 * exists; each puts a request object into the model and waits once for the remote control, then
 * turns it into a Swing view. isModified, apply and reset forward to signals on the model. All
 * subscriptions hang off one nested lifetime, which disposeUIResources ends and which also removes
 * the views from the shared direct-transfer cache.
 */
package com.jetbrains.thinclient.options

import com.intellij.ide.IdeBundle
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.SearchableConfigurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import com.intellij.openapi.options.ex.Weighted
import com.intellij.openapi.options.newEditor.ConfigurableMarkerProvider
import com.intellij.openapi.options.newEditor.ConfigurableProjectProvider
import com.intellij.openapi.options.newEditor.ExternalUpdateRequest
import com.intellij.openapi.options.newEditor.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.util.NlsContexts
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.ComponentUtil
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.ActionLink
import com.intellij.ui.components.JBLoadingPanel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.codeWithMe.model.BeControlConfigurableComponentContent
import com.jetbrains.codeWithMe.model.ConfigurableChild
import com.jetbrains.codeWithMe.model.ConfigurableComponent
import com.jetbrains.codeWithMe.model.ConfigurableInfo
import com.jetbrains.codeWithMe.model.ConfigurableModel
import com.jetbrains.codeWithMe.model.EmptyConfigurableComponentContent
import com.jetbrains.codeWithMe.model.RemoteSettingsSession
import com.jetbrains.codeWithMe.model.TopComponentControllerModel
import com.jetbrains.codeWithMe.model.TopComponentModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.adviseOnce
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdclient.protocol.IPermittedModalities
import com.jetbrains.rd.util.put

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionListener

import javax.swing.Box
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.ScrollPaneConstants
import javax.swing.SwingConstants
import javax.swing.event.AncestorEvent

import org.jetbrains.annotations.Contract

/**
 * Settings configurable whose content is provided by the remote side through a [ConfigurableModel].
 */
open class ThinClientRemoteConfigurable(
  private val settingsSession: RemoteSettingsSession,
  private val session: ClientAppSession,
  private val configurableInfo: ConfigurableInfo
)  : HierarchicalConfigurable, Weighted, Configurable.TopComponentProvider, Configurable.VariableProjectAppLevel, ConfigurableProjectProvider, ConfigurableMarkerProvider, Configurable.NoScroll, Configurable.NoMargin, Configurable.ClassCastChecker, SearchableConfigurable, RemoteConfigurableMarker {

  /**
   * Holds the string table used for log prefixes, error texts, the panel name and layout
   * constraints, plus the decoder that reads it.
   */
  companion object {
    // Packed string table, filled from two length-prefixed blobs
    private val encryptedStrings: Array<String?>
    /**
     * Per-entry cache of decoded strings, parallel to encryptedStrings. A null slot means that
     * entry has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Splits the packed blobs into 27 slots. Each piece's length is read from the char just before
     * it, except the first piece of each blob, whose length is fixed in pieceLength.
     */
    init {
      val strings = arrayOfNulls<String>(27)
      var count = 0
      var packed = ""
      var pieceLength = 15
      var offset = -1
      var key = 125
      var secondBlob = false
      // Runs over the first blob, then resets the state for the second blob and stops when that
      // one is used up. Each pass stores exactly one piece.
      while (true) {
        offset++
        val chars = packed.substring(offset, offset + pieceLength).toCharArray()
        for (j in chars.indices) {
          // The mask cycles with the position inside the piece, so chars at j = 1 and j = 8 both
          // use the mask for remainder 1.
          val mask = when (j % 7) {
            0 -> 33
            1 -> 76
            2 -> 4
            3 -> 4
            4 -> 123
            5 -> 126
            else -> 47
          }
          // Each char is XORed with key xor mask. The key is fixed per blob, so the same char at
          // the same position decodes the same way within one blob.
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        // Steps past the piece to the next length char. The offset++ at the top of the loop then
        // skips over that length char.
        offset += pieceLength
        if (offset < packed.length) {
          pieceLength = packed[offset].code
          continue
        }
        if (secondBlob) {
          break
        }
        // Switches to the second blob. It has its own first-piece length and key, and offset -1
        // makes the next offset++ land on 0.
        secondBlob = true
        packed = ""
        pieceLength = 8
        offset = -1
        key = 94
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(27)
    }

    /**
     * Shared by every instance; the closures and helpers in this package use it through the
     * internal visibility.
     */
    internal val LOG: Logger = logger<ThinClientRemoteConfigurable>()

    // Decodes an entry of the packed string table on first use
    private fun decryptString(id: Int, salt: Int, seed: Int): String {
      // The entry index is id xor seed xor 0x940, kept to 16 bits. Callers pass id and seed as
      // computed expressions, so the index only appears here at run time.
      val index = (id xor seed xor 0x940) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // Picks a shift from a 256-entry table keyed by the low byte of the entry's first char.
        val shift = when (chars[0].code and 0xff) {
          0 -> 57
          1 -> 171
          2 -> 75
          3 -> 50
          4 -> 234
          5 -> 59
          6 -> 230
          7 -> 9
          8 -> 207
          9 -> 176
          10 -> 137
          11 -> 15
          12 -> 32
          13 -> 168
          14 -> 63
          15 -> 211
          16 -> 255
          17 -> 89
          18 -> 0
          19 -> 45
          20 -> 34
          21 -> 65
          22 -> 98
          23 -> 136
          24 -> 128
          25 -> 155
          26 -> 153
          27 -> 28
          28 -> 179
          29 -> 90
          30 -> 27
          31 -> 215
          32 -> 120
          33 -> 208
          34 -> 39
          35 -> 122
          36 -> 8
          37 -> 197
          38 -> 10
          39 -> 249
          40 -> 173
          41 -> 14
          42 -> 56
          43 -> 47
          44 -> 190
          45 -> 159
          46 -> 185
          47 -> 219
          48 -> 146
          49 -> 58
          50 -> 49
          51 -> 188
          52 -> 210
          53 -> 221
          54 -> 126
          55 -> 140
          56 -> 67
          57 -> 182
          58 -> 143
          59 -> 105
          60 -> 250
          61 -> 13
          62 -> 83
          63 -> 44
          64 -> 5
          65 -> 43
          66 -> 4
          67 -> 116
          68 -> 232
          69 -> 69
          70 -> 157
          71 -> 130
          72 -> 62
          73 -> 51
          74 -> 11
          75 -> 30
          76 -> 236
          77 -> 22
          78 -> 192
          79 -> 198
          80 -> 123
          81 -> 237
          82 -> 55
          83 -> 203
          84 -> 26
          85 -> 226
          86 -> 92
          87 -> 162
          88 -> 229
          89 -> 204
          90 -> 103
          91 -> 158
          92 -> 183
          93 -> 88
          94 -> 3
          95 -> 31
          96 -> 40
          97 -> 181
          98 -> 70
          99 -> 23
          100 -> 248
          101 -> 76
          102 -> 94
          103 -> 113
          104 -> 156
          105 -> 20
          106 -> 242
          107 -> 177
          108 -> 218
          109 -> 147
          110 -> 228
          111 -> 209
          112 -> 29
          113 -> 119
          114 -> 12
          115 -> 166
          116 -> 104
          117 -> 78
          118 -> 79
          119 -> 247
          120 -> 107
          121 -> 254
          122 -> 195
          123 -> 152
          124 -> 86
          125 -> 87
          126 -> 149
          127 -> 133
          128 -> 138
          129 -> 175
          130 -> 216
          131 -> 132
          132 -> 134
          133 -> 213
          134 -> 41
          135 -> 91
          136 -> 141
          137 -> 48
          138 -> 110
          139 -> 186
          140 -> 169
          141 -> 223
          142 -> 33
          143 -> 148
          144 -> 206
          145 -> 53
          146 -> 154
          147 -> 38
          148 -> 72
          149 -> 108
          150 -> 201
          151 -> 245
          152 -> 21
          153 -> 109
          154 -> 80
          155 -> 35
          156 -> 212
          157 -> 118
          158 -> 24
          159 -> 253
          160 -> 191
          161 -> 145
          162 -> 233
          163 -> 172
          164 -> 164
          165 -> 200
          166 -> 243
          167 -> 194
          168 -> 37
          169 -> 135
          170 -> 151
          171 -> 174
          172 -> 251
          173 -> 244
          174 -> 170
          175 -> 163
          176 -> 106
          177 -> 202
          178 -> 224
          179 -> 199
          180 -> 77
          181 -> 252
          182 -> 81
          183 -> 60
          184 -> 184
          185 -> 220
          186 -> 131
          187 -> 235
          188 -> 117
          189 -> 239
          190 -> 101
          191 -> 196
          192 -> 115
          193 -> 6
          194 -> 42
          195 -> 36
          196 -> 84
          197 -> 68
          198 -> 16
          199 -> 64
          200 -> 46
          201 -> 19
          202 -> 189
          203 -> 96
          204 -> 127
          205 -> 160
          206 -> 71
          207 -> 139
          208 -> 217
          209 -> 17
          210 -> 82
          211 -> 124
          212 -> 121
          213 -> 111
          214 -> 167
          215 -> 161
          216 -> 225
          217 -> 52
          218 -> 193
          219 -> 97
          220 -> 205
          221 -> 165
          222 -> 74
          223 -> 142
          224 -> 246
          225 -> 240
          226 -> 129
          227 -> 93
          228 -> 112
          229 -> 214
          230 -> 99
          231 -> 114
          232 -> 180
          233 -> 144
          234 -> 1
          235 -> 25
          236 -> 73
          237 -> 102
          238 -> 100
          239 -> 241
          240 -> 238
          241 -> 95
          242 -> 2
          243 -> 231
          244 -> 61
          245 -> 178
          246 -> 227
          247 -> 7
          248 -> 150
          249 -> 222
          250 -> 125
          251 -> 54
          252 -> 187
          253 -> 85
          254 -> 18
          else -> 66
        }
        val mixed = salt xor seed
        // The even-position key is the low byte of salt xor seed minus the shift, wrapped into
        // 0..255. For example, a low byte of 10 and a shift of 57 give -47, which becomes 209.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key uses the second byte of salt xor seed in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions each use their own running key, so neighbouring chars are decoded
        // independently.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Updates the key by rotating it right by 3 within 8 bits and then XORing in the
            // decoded char, so every char depends on the ones before it at the same parity. For
            // example, a key of 1 rotates to 32.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Caches the result, so each entry is decoded at most once. Later calls return the
        // interned string from the cache.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }

  /**
   * Parent of every subscription, view and disposable this configurable creates. Ending it in
   * disposeUIResources tears all of them down together.
   */
  private val mySwingComponentLifetimeDefinition: LifetimeDefinition = ThinClientRemoteSettingsManager.getInstance(session).defineNestedLifetime()
  private val mySwingComponentLifetime: Lifetime
    get() = mySwingComponentLifetimeDefinition.lifetime

  /**
   * Set by createComponent. Until then requestContent and requestTopComponent throw, and
   * isModified, apply and reset do nothing.
   */
  private var myConfigurableModel: ConfigurableModel? = null

  private var myLoadingPanel: JBLoadingPanel? = null
  /**
   * The Swing view currently inside the loading panel. It is null before the remote content
   * arrives and after disposeContentComponentIfPossible drops it.
   */
  internal var myLoadingPanelContent: JComponent? = null
  /**
   * While true, disposeContentComponentIfPossible keeps the content; this class never sets the
   * flag itself.
   */
  internal var isLoadingPanelVisible: Boolean = false

  internal var myTopComponent: JComponent? = null
  /**
   * Created on first access. It stays null when the info does not mark this page as a
   * top-component provider, and getCenterComponent throws in that case.
   */
  private val myTopComponentPanel = lazy { if (this.isAvailable) JPanel(BorderLayout()) else null }
  /**
   * Follows the ancestor events of the top panel and stops disposeTopComponentIfPossible while the
   * panel is on screen.
   */
  private var isTopComponentPanelVisible: Boolean = false

  private var localTopComponentController: Configurable.TopComponentController? = null
  private var remoteTopComponentControllerModel: TopComponentControllerModel? = null
  /**
   * Guards tryToLinkRemoteTopComponentController, so the remote signals are bound to the local
   * controller only once. It is cleared when the lifetime ends or the top component is dropped.
   */
  private var isRemoteTopComponentControllerLinked = false

  private var overriddenId: String? = null
  private var overriddenParentId: String? = null

  /**
   * Shared per-project cache from the settings manager. A view in it is treated as still in use
   * and is not disposed.
   */
  internal val directTransferComponentsCache: ThinClientRemoteSettingsManager.FixedSizeFifoDeque<JComponent>

  init {
    val remoteSettingsManager = ThinClientRemoteSettingsManager.getInstance(session)
    directTransferComponentsCache = remoteSettingsManager.getDirectTransferComponentsCache(project)

    // When the lifetime ends, the views are taken out of the shared cache so it does not keep them
    // after this page is closed.
    mySwingComponentLifetime.onTermination {
      LOG.trace(decryptString(-355461840 - -(-20169).toChar().code, 355461840 - 30985, 175738244904L.toInt()) + id)
      myLoadingPanelContent?.let(directTransferComponentsCache::remove)
      myTopComponent?.let(directTransferComponentsCache::remove)
      isRemoteTopComponentControllerLinked = false
    }
  }

  /**
   * Replaces the id from ConfigurableInfo in getId. getParentId is not affected, and
   * createComponent still keys the model by the original id.
   */
  fun overrideId(newId: String) {
    overriddenId = newId
  }

  fun overrideParentId(newParentId: String) {
    overriddenParentId = newParentId
  }

  override fun getId(): String = overriddenId ?: configurableInfo.id

  @NlsContexts.ConfigurableName
  @Contract(pure = true)
  override fun getDisplayName(): String = configurableInfo.displayName

  override fun getParentId(): String? = overriddenParentId ?: configurableInfo.parentId

  /**
   * A null child returns this unchanged. Any other child is wrapped with this configurable in a
   * composite.
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable {
    return if (configurable == null) this else ThinClientCompositeConfigurableWrapper(this, configurable)
  }

  override fun createComponent(): JComponent? {
    // Allows the protocol to be pumped under the current modality, presumably so remote replies
    // can arrive while the settings dialog is modal.
    IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()

    // The panel's disposable is nested in the view lifetime, so terminating that lifetime also
    // disposes the panel.
    val loadingPanel = JBLoadingPanel(BorderLayout(), mySwingComponentLifetime.createNestedDisposable())
    loadingPanel.name = decryptString(2037352080 + (-26185).toChar().code, -2037352080 + -(-11547).toChar().code, 99331746048258L.toInt())

    myLoadingPanel = loadingPanel
    loadingPanel.startLoading()
    // The closure gets this configurable and reacts to the panel being added to or removed from
    // the hierarchy.
    loadingPanel.addAncestorListener(ThinClientRemoteConfigurableCreateComponentClosure(this))

    if (this.isAvailable) {
      // Keeps isTopComponentPanelVisible in step with the top panel being attached to or detached
      // from the hierarchy.
      myTopComponentPanel.value?.addAncestorListener(object: AncestorListenerAdapter() {
        override fun ancestorAdded(event: AncestorEvent?) {
          this@ThinClientRemoteConfigurable.isTopComponentPanelVisible = true
        }
        override fun ancestorRemoved(event: AncestorEvent?) {
          this@ThinClientRemoteConfigurable.isTopComponentPanelVisible = false
        }
      })
    }

    val model = ConfigurableModel(configurableInfo.id)

    // Each change of the remote modified flag asks the settings editor, over the message bus, to
    // update this configurable.
    model.isModified.advise(mySwingComponentLifetime) {
      ApplicationManager.getApplication().messageBus.syncPublisher(ExternalUpdateRequest.TOPIC).requestUpdate(this)
    }
    myConfigurableModel = model

    // Registers the model in the session under the original configurable id for as long as the
    // view lifetime lasts; the remote side is expected to pick it up from there.
    settingsSession.configurablesModels.put(mySwingComponentLifetime, configurableInfo.id, model)

    return loadingPanel
  }

  /**
   * Does nothing if a content request is already pending or filled. Otherwise it sends a new
   * ConfigurableComponent and handles only its first content value.
   */
  internal fun requestContent() {
    myConfigurableModel?.let { model ->
      if (model.contentComponent.value != null) {
        return
      }

      ConfigurableComponent().also { configurableComponent: ConfigurableComponent ->
        configurableComponent.content.adviseOnce(mySwingComponentLifetime) {

          // A BeControl content is turned into a Swing view bound to the view lifetime, an empty
          // content gets the locally built default page, and any other content type raises an
          // error naming its class.
          val component = if (it is BeControlConfigurableComponentContent) {
            it.beControl.getView(mySwingComponentLifetime)
          }
          else if (it is EmptyConfigurableComponentContent) {
            createDefaultContent()
          }
          else {
            error(decryptString(1882427340 - (-18961).toChar().code, -1882427340 - -(-22925).toChar().code, 82439484657807L.toInt()) + it::class.java)
          }

          LOG.trace(decryptString(1882427340 - (-18960).toChar().code, 1882427340 - (-7016).toChar().code, 82439484657807L.toInt()) + id)

          // Puts the new view at the front of the shared cache, along with a closure for this
          // configurable.
          directTransferComponentsCache.putAsFirst(component, ThinClientRemoteConfigurableRequestContentClosure1x1(this))

          // Throws if the loading panel is gone, which cannot happen when createComponent ran
          // before this call.
          val loadingPanel = myLoadingPanel ?: throw IllegalStateException()

          setLoadedContent(loadingPanel, component)
        }
      }.also(model.contentComponent::set)
    } ?: throw IllegalStateException()
  }

  /**
   * Works the same way as requestContent for the top area. The view and the controller model
   * arrive separately, each handled only once.
   */
  internal fun requestTopComponent() {
    myConfigurableModel?.let { model ->
      if (model.topComponentModel.value != null) {
        return
      }

      TopComponentModel().also { topComponentModel ->
        topComponentModel.topComponent.adviseOnce(mySwingComponentLifetime) {
          val topComponent = it.getView(mySwingComponentLifetime)

          myTopComponent = topComponent

          LOG.trace(decryptString(439870920 + (-25408).toChar().code, -439870920 + -(-24327).toChar().code, 1331879775197L.toInt()) + id)

          directTransferComponentsCache.putAsFirst(topComponent, ThinClientRemoteConfigurableRequestTopComponentClosure1x1(this))

          // Fails with a decoded message when this page is not a top-component provider, because
          // the lazy panel is then null.
          val topComponentPanel = checkNotNull(myTopComponentPanel.value) {
            decryptString(439870920 + (-25405).toChar().code, 439870920 + (-10029).toChar().code, 1331879775197L.toInt())
          }

          topComponentPanel.add(topComponent, decryptString(439870920 + (-25396).toChar().code, 440001990 - (-3052).toChar().code, 1331879775197L.toInt()))
          topComponentPanel.revalidate()
        }

        // The remote controller can arrive before or after getCenterComponent supplies the local
        // controller, so both places try to link.
        topComponentModel.topComponentControllerModel.adviseOnce(mySwingComponentLifetime) {
          remoteTopComponentControllerModel = it
          tryToLinkRemoteTopComponentController()
        }
      }.also(model.topComponentModel::set)
    } ?: throw IllegalStateException()
  }

  /**
   * Stops the spinner before adding the view, so the panel shows the remote content instead of the
   * loading state.
   */
  private fun setLoadedContent(loadingPanel: JBLoadingPanel, component: JComponent) {
    loadingPanel.stopLoading()

    myLoadingPanelContent = component
    loadingPanel.add(component, decryptString(796381320 - 30445, -796381320 - -(-13607).toChar().code, 33905268183261L.toInt()))
    component.revalidate()
  }

  /**
   * Does the reverse of setLoadedContent: it removes the view and shows the spinner again until
   * new content is requested.
   */
  private fun removeLoadedContent(loadingPanel: JBLoadingPanel) {
    myLoadingPanelContent?.let {
      myLoadingPanel?.contentPanel?.remove(it)
    }

    myLoadingPanelContent = null
    loadingPanel.startLoading()
  }

  /**
   * Built for an empty remote content. With no children it shows a centred loading label at a
   * fixed 800×600 size. Otherwise it shows the description, or the display name, above links to
   * the child pages.
   */
  private fun createDefaultContent(): JComponent {
    val rootPanel = BorderLayoutPanel().apply { border = JBUI.Borders.empty(11, 16, 16, 16) }

    val children = configurableInfo.children
    if (children.isNullOrEmpty()) {
      val loadingTextLabel = JLabel(IdeBundle.message(decryptString(1738905690 - 28298, -1738905690 - -13340, 4528634405015L.toInt())), SwingConstants.CENTER)
      // The constraint is the same table entry that is used for titlePanel below, because the
      // arguments are identical.
      rootPanel.add(decryptString(1738905690 - 28284, 1738905690 - 15714, 4528634405015L.toInt()), loadingTextLabel)

      rootPanel.preferredSize = JBUI.size(800, 600)
      return rootPanel
    }

    rootPanel.addToTop(JLabel(configurableInfo.description ?: configurableInfo.displayName))

    val titlePanel = JPanel()
    titlePanel.layout = BoxLayout(titlePanel, BoxLayout.Y_AXIS)
    titlePanel.add(Box.createVerticalStrut(10))

    rootPanel.add(titlePanel, decryptString(1738905690 - 28284, 1738905690 - 15714, 4528634405015L.toInt()))

    for (item in children) {
      // Entries that are not ConfigurableChild are skipped without a link.
      val child = item as? ConfigurableChild ?: continue
      ActionLink(child.displayName, ActionListener {
        // The target is looked up when the link is clicked, not when it is built. An unknown id
        // only logs a warning.
        val configurablesHelper = ThinClientRemoteSettingsConfigurationGroupsHelper.getInstance(session)
        val configurable = configurablesHelper.getConfigurableFromId(project, child.id)
        if (configurable == null) {
          LOG.warn(decryptString(-1062060210 + -(-13075).toChar().code, -1062060210 + -(-7331).toChar().code, 41350883015481L.toInt()) + child.id +
                   decryptString(-1062060210 + -(-13074).toChar().code, -1062191280 - -(-9936).toChar().code, 41350883015481L.toInt()))
          return@ActionListener
        }
        // Selects the child in the enclosing SettingsEditor, if rootPanel is inside one; otherwise
        // the click does nothing.
        val editor = ComponentUtil.getParentOfType(SettingsEditor::class.java, rootPanel)
        editor?.select(configurable)
      }).apply {
        border = JBUI.Borders.empty(1, 17, 3, 1)
        titlePanel.add(this)
      }
    }

    // Wraps the page so a long list of links scrolls vertically only.
    val scrollPane = ScrollPaneFactory.createScrollPane(rootPanel, true)
    scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER

    return scrollPane
  }

  override fun isModified(): Boolean {
    // Asks the remote side to recompute first, then returns the current flag. The answer may still
    // be the previous value, because the recomputed flag arrives later through the property.
    // Without a model the result is false.
    myConfigurableModel?.checkIsModified?.fire()

    return myConfigurableModel?.isModified?.value ?: false
  }

  override fun apply() {
    val model = myConfigurableModel
    // Fires apply on the remote side and does not wait for a result; without a model nothing
    // happens.
    model?.apply?.fire(Unit)
  }

  override fun reset() {
    // Only reset once the remote content has been received
    val model = myConfigurableModel?.takeIf { it.contentComponent.value?.content?.valueOrNull != null }
    model?.reset?.fire(Unit)
  }

  /**
   * Ends the view lifetime, which removes subscriptions, the session registration, the disposables
   * and the cache entries. It is not restarted here.
   */
  override fun disposeUIResources() {
    mySwingComponentLifetimeDefinition.terminate()
  }

  /**
   * This also decides whether the top panel is created and whether its visibility is tracked.
   */
  override fun isAvailable(): Boolean {
    return configurableInfo.isTopComponentProvider
  }

  /**
   * Stores the settings editor's controller and links it to the remote controller if that one has
   * already arrived. Throws if this page has no top panel.
   */
  override fun getCenterComponent(controller: Configurable.TopComponentController): Component {
    localTopComponentController = controller

    tryToLinkRemoteTopComponentController()
    return myTopComponentPanel.value ?: throw IllegalStateException()
  }

  /**
   * Returns early until both controllers are known and not yet linked. After that, every change on
   * the remote left component, progress and project signals is passed to the local controller for
   * the rest of the view lifetime.
   */
  private fun tryToLinkRemoteTopComponentController() {
    val localTopComponentController = localTopComponentController ?: return
    val remoteTopComponentControllerModel = remoteTopComponentControllerModel ?: return

    if (isRemoteTopComponentControllerLinked) {
      return
    }
    isRemoteTopComponentControllerLinked = true

    remoteTopComponentControllerModel.topLeftComponent.advise(mySwingComponentLifetime) { beControl: BeControl? ->
      val component = beControl?.getView(mySwingComponentLifetime)
      localTopComponentController.setLeftComponent(component)
    }

    remoteTopComponentControllerModel.showProgress.advise(mySwingComponentLifetime) {
      localTopComponentController.showProgress(it)
    }

    remoteTopComponentControllerModel.showProject.advise(mySwingComponentLifetime) {
      localTopComponentController.showProject(it)
    }
  }

  // Drops the loaded content unless it is cached for direct transfer or still shown
  internal fun disposeContentComponentIfPossible() {
    // The order of the checks matters: the content is only dropped when it is neither cached for
    // direct transfer nor visible.
    val myLoadingPanelContent = this.myLoadingPanelContent ?: return

    if (directTransferComponentsCache.contains(myLoadingPanelContent)) {
      return
    }
    if (isLoadingPanelVisible) {
      return
    }

    LOG.trace(decryptString(-204862410 - 8991, -204862410 - 31847, 76153860251739L.toInt()) + id)
    myLoadingPanel?.let { removeLoadedContent(it) }

    this.myLoadingPanelContent = null
    // Clearing the model's request lets a later requestContent send a new one instead of returning
    // early.
    myConfigurableModel?.contentComponent?.set(null)
  }

  // Drops the top component unless it is cached for direct transfer or still shown
  internal fun disposeTopComponentIfPossible() {
    val myTopComponent = this.myTopComponent ?: return

    if (directTransferComponentsCache.contains(myTopComponent)) {
      return
    }
    if (isTopComponentPanelVisible) {
      return
    }

    LOG.trace(decryptString(-650762550 - 4022, -650762550 - -14516, 83849995755097L.toInt()) + id)
    this.myTopComponent?.let {
      myTopComponentPanel.value?.remove(it)
    }

    this.myTopComponent = null
    myConfigurableModel?.topComponentModel?.set(null)
    // Clearing the flag lets the controllers be linked again once a new top component is
    // requested.
    isRemoteTopComponentControllerLinked = false
  }

  override fun getWeight(): Int {
    return configurableInfo.weight
  }

  override fun isProjectLevel(): Boolean {
    // A project id on the info makes this a project-level page; getProject resolves that id.
    return configurableInfo.projectId != null
  }

  override fun getProject(): Project? {
    return configurableInfo.projectId?.toProject()
  }

  private var markerText: String? = null
  override fun getMarkerText(): String? = markerText
  override fun setMarkerText(text: String?) {
    markerText = text
  }

  /**
   * Matches only when the requested type's name equals the class name in the info exactly;
   * supertypes do not match.
   */
  override fun <T> tryToCast(type: Class<T>): Boolean {
    return configurableInfo.className == type.name
  }
}
