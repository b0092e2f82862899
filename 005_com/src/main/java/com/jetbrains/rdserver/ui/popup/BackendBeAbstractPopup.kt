/*
 * Implements a popup with two modes. With a reflection handler it acts as the ordinary Swing
 * AbstractPopup. Without one it stores its state in BePopupSettings and appears only as a
 * BeAbstractPopup model that a client session renders. Every override checks
 * isOriginalWithReflection first. In the model path each show variant picks a
 * BePopupPositionContext through trySetContext, where the first context wins, and then calls the
 * internal show(owner). That method builds the model, publishes it in the session's activePopups
 * and links the model's result and removal back to cancel and dispose. A companion decodes log and
 * property strings from a packed table on first use.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder
import com.intellij.openapi.ui.popup.StackingPopupDispatcher
import com.intellij.openapi.wm.WindowManager
import com.intellij.ui.CaptionPanel
import com.intellij.ui.ComponentUtil
import com.intellij.ui.TitlePanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.AbstractPopup
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.BeControlSizeCustom
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.ide.model.BeAbstractPopup
import com.jetbrains.rd.ide.model.BeComponentAnchor
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionActiveWindowContext
import com.jetbrains.rd.ide.model.BePopupPositionComponentContext
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionDataContextContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionFocusContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rd.ide.model.BePopupRelativePoint
import com.jetbrains.rd.platform.rdProjectId
import com.jetbrains.rd.protocol.PermittedModalityProtocolEntities
import com.jetbrains.rd.ui.bedsl.dsl.text
import com.jetbrains.rd.ui.bedsl.dsl.util.BeControlSizes
import com.jetbrains.rd.ui.bindable.ConverterStorage
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.fire
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.lux.util.isUnderDirectTransfer
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper
import com.jetbrains.rdserver.ui.feelLuckUi.BeControlsFeelLuckyUiMarker
import com.jetbrains.rdserver.ui.popup.settings.BeLuxPopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupContentProvider
import com.jetbrains.rdserver.ui.popup.settings.BePopupSettings
import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Window
import java.awt.event.InputEvent
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JComponent
import javax.swing.JWindow
import javax.swing.SwingUtilities

/**
 * Whether reflectionHandler is present decides the mode for the popup's whole life. When it is
 * present, the Swing popup does the work and the handler is also told once the popup is shown.
 * When it is absent, the Swing-facing members mostly return fixed values and the client draws the
 * popup from the model.
 */
open class BackendBeAbstractPopup(
  val settings: BePopupSettings,
  popupContentProvider: BePopupContentProvider,
  private val reflectionHandler: BackendBePopupReflectionHandler? = null
) : AbstractPopup() {

  /**
   * isShown and isVisible become true only at the very end of show and false again in dispose.
   * isVisible() additionally needs a bound model.
   */
  private var isShown: Boolean = false
  private var isVisible: Boolean = false
  /**
   * Content, the final runnable and the resize gating in setSize are all read from this provider,
   * so replacing it changes each of them.
   */
  var popupContentProvider: BePopupContentProvider = popupContentProvider
  private var isDisposed: Boolean = false
  /**
   * Each instance gets its own id from the companion counter. The id is the key in activePopups
   * and the fallback key for the window lookup on CLOSE.
   */
  private val popupId: Int = idCounter.incrementAndGet()
  /**
   * Stays null before show and is cleared again by the activePopups removal handler. Code after
   * getBeModel in show dereferences it with !! and assumes it is non-null.
   */
  private var popupModel: BeAbstractPopup? = null

  init {
    // The provider adjusts settings before any setter can run, so later setter calls replace any
    // field the provider set here.
    popupContentProvider.modifySettings(settings)
  }

  override fun addListener(listener: JBPopupListener) {
    super.addListener(listener)
    // Listeners are kept in settings too, so the model path can send beforeShown to them itself in
    // show.
    settings.popupListeners.add(listener)
  }

  override fun setAdText(s: String, alignment: Int) {
    // In reflection mode the ad text goes only to the Swing popup and settings is left unchanged.
    // Most other setters write settings in both modes.
    if (isOriginalWithReflection) {
      super.setAdText(s, alignment)
      return
    }

    settings.setAdText(s)
  }

  override fun getTitle(): CaptionPanel {
    if (isOriginalWithReflection) return super.getTitle()

    val captionPanel = CaptionPanel()
    val title = settings.title?.text
    // A null or empty title gives a plain CaptionPanel with no text. Otherwise a TitlePanel is
    // built with the regular and inactive icons from settings.
    val captionPanelTitleForDialog = if (!title.isNullOrEmpty()) {
      TitlePanel(settings.titleIcon.regular, settings.titleIcon.inactive).apply {
        setText(title)
      }
    }
    else captionPanel
    return captionPanelTitleForDialog
  }

  override fun setCaption(title: String) {
    if (isOriginalWithReflection) {
      super.setCaption(title)
    }
    // Unlike setAdText, the caption is recorded in settings in both modes.
    settings.setTitle(title)
  }

  override fun isModalContext(): Boolean {
    val reflection = isOriginalWithReflection

    return if (reflection) super.isModalContext() else settings.isModal
  }

  override fun setFinalRunnable(finalRunnable: Runnable?) {
    if (!isOriginalWithReflection) {
      // In the model path the runnable is kept by the provider and run after the popup leaves
      // activePopups, inside the removal handler in show.
      popupContentProvider.setFinalRunnable(finalRunnable)
    }
    else {
      super.setFinalRunnable(finalRunnable)
    }
  }

  override fun setRequestFocus(requestFocus: Boolean) {
    if (isOriginalWithReflection) {
      super.setRequestFocus(requestFocus)
    }
    settings.requestFocus = requestFocus
  }

  override fun setMinimumSize(size: Dimension?) {
    if (isOriginalWithReflection) {
      super.setMinimumSize(size)
    }
    settings.minimumSize = size
  }

  override fun setSpeedSearchAlwaysShown() {
    if (isOriginalWithReflection) {
      super.setSpeedSearchAlwaysShown()
    }
    settings.speedSearchAlwaysShown = true
  }

  override fun setSpeedSearchEmptyText(text: String?) {
    if (isOriginalWithReflection) {
      super.setSpeedSearchEmptyText(text)
    }
    settings.speedSearchEmptyText = text
  }

  override fun isVisible(): Boolean {
    if (!isOriginalWithReflection) {
      // True only after show has finished and while the model is still bound. Before show, or
      // after the removal handler clears popupModel, it is false.
      return if (popupModel != null) isVisible && popupModel!!.isBound else false
    }
    else {
      return super.isVisible()
    }
  }

  override fun isPersistent(): Boolean {
    // Persistent only when neither cancel flag is set. For example, cancelOnClickOutside=false
    // with cancelOnOtherWindowOpen=false gives true, while either flag true gives false.
    return if (isOriginalWithReflection) super.isPersistent()
    else !settings.cancelOnClickOutside && !settings.cancelOnOtherWindowOpen
  }

  override fun showInCenterOf(aComponent: Component) {
    if (isOriginalWithReflection) {
      super.showInCenterOf(aComponent)
      return
    }

    // A component with no id in this session cannot be referenced by the client, so placement
    // falls back to Swing even in model mode.
    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showInCenterOf(aComponent)
      return
    }
    // Ties the centre of the component to the popup's top-left corner.
    val point = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.CENTER, BeComponentAnchor.TOP_LEFT)
    trySetContext(BePopupPositionComponentContext(point))

    show(aComponent)
  }

  override fun showUnderneathOf(aComponent: Component, useAlignment: Boolean) {
    if (isOriginalWithReflection) {
      super.showUnderneathOf(aComponent)
      return
    }

    val componentId = ConverterStorage.getComponentId(aComponent, settings.session)
    if (componentId == null) {
      super.showUnderneathOf(aComponent, useAlignment)
      return
    }
    // Ties the component's bottom-left corner to the popup's top-left corner, which puts the popup
    // directly below the component.
    val point = BePopupRelativePoint(UIElementId(componentId.toString()), BeComponentAnchor.BOTTOM_LEFT, BeComponentAnchor.TOP_LEFT)
    trySetContext(BePopupPositionComponentContext(point))

    show(aComponent)
  }

  override fun show(point: RelativePoint) {
    if (isOriginalWithReflection) {
      super.show(point)
      return
    }

    // Uses the preferred size when one was set explicitly, otherwise the current size, as the size
    // hint for translating the point.
    val contentSize = if (content.isPreferredSizeSet) content.preferredSize
    else content.size
    val anchor = BeBackendContextProvider.getPointContext(settings.session, point, contentSize)
    // When the provider returns no context, settings.context is left as it was and the popup is
    // still shown.
    if (anchor != null) trySetContext(anchor)
    show(point.component)
  }

  override fun showInBestPositionFor(dataContext: DataContext) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(dataContext)
      return
    }

    val storedContextComponent = dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)

    if (storedContextComponent != null) {
      // A context component that is not the popup's own content and is under direct transfer is
      // placed at the guessed screen location. That location goes through show(RelativePoint).
      if (storedContextComponent != content && storedContextComponent.isUnderDirectTransfer) {
        val point = JBPopupFactory.getInstance().guessBestPopupLocation(dataContext)
        show(point)
        return
      }
    }

    // Otherwise the client works out the position from the data context. The owner passed on may
    // be null.
    trySetContext(BePopupPositionDataContextContext())
    show(storedContextComponent)
  }

  override fun showInBestPositionFor(editor: Editor) {
    if (isOriginalWithReflection) {
      super.showInBestPositionFor(editor)
      return
    }

    // If the editor has no text control id for this session, nothing is shown and the method
    // returns without notice.
    val editorId = BackendEditorHost.textControlIdForSession(editor, settings.session) ?: return
    val externalAnchor = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
    if (externalAnchor != null) {
      // The anchor stored on the editor is a visual position. It is converted to a logical line,
      // column and leansForward before being sent.
      val componentAnchor = editor.visualToLogicalPosition(externalAnchor)
      trySetContext(
        BePopupPositionEditorAnchorContext(
          BeEditorAnchor(componentAnchor.line, componentAnchor.column, componentAnchor.leansForward)
          , editorId
        )
      )
      show(editor.contentComponent)
      return
    }

    // With no stored anchor, the client places the popup from the editor id alone.
    trySetContext(BePopupPositionEditorContext(editorId))
    show(editor.contentComponent)
  }

  override fun showInScreenCoordinates(owner: Component, point: Point) {
    if (isOriginalWithReflection) {
      super.showInScreenCoordinates(owner, point)
      return
    }

    // The screen coordinates are sent as they are. The owner only becomes settings.owner.
    trySetContext(BePopupPositionScreenPointContext(point.x, point.y))
    show(owner)
  }

  override fun showInFocusCenter() {
    if (isOriginalWithReflection) {
      super.showInFocusCenter()
      return
    }

    trySetContext(BePopupPositionFocusContext())
    // The owner is the focused component in the project's window, which may be null.
    show(WindowManager.getInstance().getFocusedComponent(project))
  }

  override fun showImpl(showOptions: PopupShowOptionsBuilder) {
    if (isOriginalWithReflection) {
      super.showImpl(showOptions)
      return
    }
    val options = showOptions.build()
    val componentId = ConverterStorage.getComponentId(options.owner, settings.session)
    val componentAnchor = options.ownerAnchor
    // Component-relative placement is used only when the owner is registered and an owner anchor
    // is given. Otherwise the screen coordinates from the options are used.
    if (componentId != null && componentAnchor != null) {
      val point = BePopupRelativePoint(
        UIElementId(componentId.toString()), componentAnchor.toBeComponentAnchor(), options.popupAnchor.toBeComponentAnchor()
      )
      trySetContext(BePopupPositionComponentContext(point))
    }
    else {
      trySetContext(BePopupPositionScreenPointContext(options.screenX, options.screenY))
    }
    show(options.owner)
  }

  override fun show(owner: Component) {
    // The cast sends the call to the internal nullable overload instead of back into this
    // override.
    show(owner as Component?)
  }

  /**
   * This method should be called after all setter methods as it can trigger popup rendering
   */
  internal fun show(owner: Component?) {
    // Listeners are told before the model exists. Null entries are skipped.
    settings.popupListeners.forEach { it?.beforeShown(LightweightWindowEvent(this)) }
    // This nested lifetime ends only through terminate in the removal handler. It bounds the
    // model, the stored window and every advise below.
    val lifetime = Lifetime.Eternal.createNested()
    // The owner is stored in settings before getBeModel is called.
    settings.owner = owner
    popupModel = settings.getBeModel(lifetime, this, popupContentProvider)
    // Marks the content with a client property whose key comes from the string table.
    content.putClientProperty(decryptString(-10043547, -10045780, 114503838160157L.toInt()), true)

    // The modality is captured once and used both for message pumping and for the removal advise.
    val modal = ModalityState.current()
    if (!settings.session.isLocal) {
      val session = settings.session
      val uiModel = BackendPopupModelHost.getInstance(session).uiModel
      // Only a controller session with focusable settings gets window registration and close
      // handling.
      val focusable = settings.focusable && session.isController
      if (focusable) {
        // Stores a BackendPopupWindow that wraps the owner's window against the model for this
        // lifetime.
        ConverterStorage.getInstance(session).storeComponent(
          BackendPopupWindow(ComponentUtil.getWindow(owner)),
          popupModel!!, lifetime)

        popupModel!!.result.advise(lifetime) {
          if (it == DialogResult.CLOSE) {
            // On a CLOSE result, the window registered under the model's dataId is disposed, or
            // the one under popupId when dataId has no value. dispose sets CLOSE first, which
            // triggers this.
            getPopupWindow(popupModel!!.dataId.valueOrNull ?: popupId, session)?.dispose()
          }
        }
      }

      logger<BackendBeAbstractPopup>().trace(
        decryptString(-10043552, 10042468, 114503838160157L.toInt()) + popupId +
        decryptString(-10043551, -10029068, 114503838160157L.toInt()) + session.clientId)

      // Lets protocol messages for this model be pumped under the captured modality.
      PermittedModalityProtocolEntities.getInstance().setModalityForPumping(lifetime, popupModel!!, modal)
      // Registering under popupId publishes the popup to the client. Removing the same key, from
      // dispose or from the client, runs the handler below.
      uiModel.activePopups[popupId] = popupModel!!
      uiModel.activePopups.adviseRemoveItem(lifetime, popupId, modal) {
        logger<BackendBeAbstractPopup>().trace(
          decryptString(-2086713113, 2086713261, 52967623402159L.toInt()) + popupId +
          decryptString(-2086713120, 2086724963, 52967623402159L.toInt()) + session.clientId)
        // The handler copies the ok flag, then drops the model so isVisible() turns false. Then,
        // under the UI marker, it ends the lifetime, cancels the popup and runs the provider's
        // final runnable.
        setOk(settings.ok)
        popupModel = null
        BackendFeelLuckyUiHelper.getInstance(session).tryExecuteWithUiInteractionMarker(BeControlsFeelLuckyUiMarker()) {
          logger<BackendBeAbstractPopup>().trace(
            decryptString(1017363871, -1017354736, 41642985543633L.toInt()) + session.clientId)
          lifetime.terminate()
          cancel()
          popupContentProvider.getFinalRunnable()?.run()
        }
      }
    }

    if (settings.session.isController) beforeShow()
    // The reflection handler is told with the freshly built model.
    if (isOriginalWithReflection) reflectionHandler?.reflectedPopupWasShown(this, popupModel!!)

    popupModel!!.loaded.fire()
    // Fires loaded, then asks the client to lay the popup out at the default size.
    popupModel!!.resize.fire(BeControlSizes.defaultSize)
    UIUtil.markAsShowing(content, true)
    // The content is marked as showing with owner as its foster parent. The popup itself is then
    // put as a client property on the root pane of the enclosing JWindow, when there is one.
    UIUtil.setFosterParent(content, owner)
    (SwingUtilities.getWindowAncestor(component) as? JWindow)?.rootPane
      ?.putClientProperty(decryptString(-10043538, -10057049, 114503838160157L.toInt()), this)
    // These flags are set last, so isVisible() stays false while show is still in progress.
    isShown = true
    isVisible = true
  }

  /**
   * Copies width and height into a custom control size.
   */
  private fun toBeControlSize(size: Dimension): BeControlSize =
    BeControlSizeCustom(size.width, size.height)

  override fun canShow() =
    if (!isOriginalWithReflection) true
    else super.canShow()

  override fun getContent(): JComponent {
    if (isOriginalWithReflection) return super.getContent()

    // In model mode the content is the provider's initial content, whose preferred size is also
    // getSize's last fallback.
    return popupContentProvider.getInitialContent()
  }

  override fun showCenteredInCurrentWindow(project: Project) {
    if (isOriginalWithReflection) {
      super.showCenteredInCurrentWindow(project)
      return
    }

    // The client centres the popup in the project's active window, identified by the rd project
    // id. The owner is the current window.
    trySetContext(BePopupPositionActiveWindowContext(project.rdProjectId))
    show(AbstractPopup.getCurrentWindow(project))
  }

  private fun trySetContext(popupContext: BePopupPositionContext) {
    // The first context wins. If settings.context already holds a screen point context, a later
    // showInFocusCenter keeps that point.
    if (settings.context == null) {
      settings.context = popupContext
    }
  }

  override fun setSize(size: Dimension) {
    if (isOriginalWithReflection) {
      super.setSize(size)
    }
    // The size is recorded in both modes.
    settings.size = size

    // Only Lux content providers pass size changes on to the model. Other providers just keep the
    // value.
    if (popupContentProvider !is BeLuxPopupContentProvider) return

    val beModel = popupModel ?: return
    val resize = beModel.resize ?: return
    // With no stored size, the default size is sent. For example, width 300 and height 200 become
    // BeControlSizeCustom(300, 200).
    resize.fire(settings.size?.let { toBeControlSize(it) } ?: BeControlSizes.defaultSize)
  }

  override fun getSize(): Dimension {
    // Precedence is the size stored in settings, then the Swing popup's size, then the initial
    // content's preferred size.
    return settings.size ?: super.getSize() ?: popupContentProvider.getInitialContent().preferredSize
  }

  override fun cancel(e: InputEvent?) {
    // CANCEL is set on a live model before the Swing cancel runs.
    popupModel?.result?.set(DialogResult.CANCEL)
    val application = ApplicationManager.getApplication()
    // The dispatcher is told only when an application instance exists.
    if (application != null) StackingPopupDispatcher.getInstance().onPopupHidden(this)
    super.cancel(e)
  }

  override fun pack(width: Boolean, height: Boolean) {
    if (isOriginalWithReflection) {
      super.pack(width, height)
    }
    // Resize is fired with the default size in both modes. The width and height flags are not used
    // on this path.
    val beModel = popupModel ?: return
    val resize = beModel.resize ?: return
    resize.fire(BeControlSizes.defaultSize)
  }

  override fun dispose() {
    // Makes repeated calls do nothing.
    if (isDisposed) return
    // CLOSE comes first so the result advise in show disposes the client window. cancel(null) then
    // sets CANCEL on the same model.
    popupModel?.result?.set(DialogResult.CLOSE)
    cancel(null)
    // Set before the activePopups entry is removed, so any later call returns at the guard.
    isDisposed = true
    UIUtil.markAsShowing(content, false)
    isShown = false
    isVisible = false

    val backendSession = settings.session
    if (backendSession.isRemote) {
      // Removing the entry runs the removal handler registered in show.
      BackendPopupModelHost.getInstance(backendSession).uiModel.activePopups.remove(popupId)
    }

    super.dispose()
  }

  override fun isDisposed(): Boolean {
    val isReflection = isOriginalWithReflection
    return if (isReflection) super.isDisposed() else isDisposed
  }

  override fun getBestPositionFor(dataContext: DataContext): Point {
    if (isOriginalWithReflection) {
      return super.getBestPositionFor(dataContext)
    }

    // The model path does not compute a screen position and returns the origin.
    return Point()
  }

  override fun removeListener(listener: JBPopupListener) {
    super.removeListener(listener)
    settings.popupListeners.remove(listener)
  }

  override fun isFocused(): Boolean {
    val isReflectionWithAWT = isOriginalWithReflection
    // In model mode the popup never reports focus.
    return if (isReflectionWithAWT) super.isFocused() else false
  }

  override fun moveToFitScreen() {
    // Moving to fit the screen does nothing in model mode.
    if (isOriginalWithReflection) {
      super.moveToFitScreen()
    }
  }

  override fun isNativePopup(): Boolean {
    val isReflectionWithAWT = isOriginalWithReflection
    // In model mode the popup never reports itself as native.
    return if (isReflectionWithAWT) super.isNativePopup() else false
  }

  /**
   * Hint changes are ignored in both modes.
   */
  override fun setShowHints(show: Boolean) {}

  private val isOriginalWithReflection: Boolean
    get() = reflectionHandler != null

  companion object {
    // XOR mask applied per character while unpacking the string table
    private val CHUNK_MASK = intArrayOf(38, 104, 26, 76, 8, 61, 109)

    // Per-string offset, selected by the first character of an encoded entry
    private val STRING_KEY_TABLE = intArrayOf(
      157, 119, 181, 245, 13, 241, 30, 117, 24, 15, 76, 210, 251, 217, 96, 214,
      234, 8, 200, 223, 113, 54, 150, 192, 149, 174, 246, 26, 93, 0, 247, 71,
      199, 228, 25, 186, 34, 53, 69, 188, 140, 87, 178, 82, 2, 196, 11, 198,
      235, 51, 207, 155, 77, 52, 255, 31, 144, 160, 63, 61, 112, 162, 90, 9,
      74, 103, 197, 19, 91, 158, 138, 242, 18, 20, 79, 137, 3, 169, 33, 127,
      123, 80, 141, 183, 133, 55, 17, 129, 148, 156, 243, 250, 38, 190, 136, 168,
      105, 67, 191, 220, 125, 147, 81, 66, 254, 104, 86, 37, 208, 36, 108, 68,
      75, 252, 59, 222, 29, 94, 116, 225, 237, 167, 135, 194, 230, 201, 229, 84,
      85, 101, 224, 83, 134, 204, 212, 7, 218, 170, 189, 35, 27, 10, 238, 248,
      22, 1, 5, 56, 121, 182, 100, 176, 233, 78, 239, 115, 89, 236, 202, 166,
      64, 73, 172, 88, 227, 46, 43, 215, 109, 65, 142, 165, 205, 60, 106, 131,
      211, 161, 45, 39, 152, 95, 102, 213, 175, 203, 6, 98, 164, 23, 249, 48,
      153, 193, 70, 111, 185, 180, 124, 72, 232, 14, 195, 128, 12, 126, 179, 114,
      44, 47, 58, 97, 130, 187, 49, 21, 132, 146, 92, 240, 50, 184, 57, 226,
      99, 244, 40, 143, 42, 110, 173, 219, 171, 32, 151, 107, 41, 231, 4, 145,
      159, 28, 253, 122, 209, 62, 177, 16, 120, 118, 163, 206, 139, 216, 154, 221
    )

    /**
     * The string table is built once, when the companion is initialised.
     */
    private val encryptedStrings: Array<String?> = unpackStrings()
    /**
     * One cache slot per table entry, null until that entry is decoded.
     */
    private val decryptedStrings: Array<String?> = arrayOfNulls(38)
    /**
     * The counter starts at 0, so the first popup gets id 1.
     */
    private val idCounter = AtomicInteger()

    fun getPopupWindow(popupId: Int, session: ClientAppSession): Window? {
      // Returns null when nothing is stored under the id or the stored component is not a Window.
      return ConverterStorage.getInstance(session).tryGetComponentByDataId(popupId) as? Window
    }

    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(38)
      // The second call starts at the count returned by the first, so both packed sources fill one
      // array one after the other.
      val count = unpackChunks("", 8, 31, strings, 0)
      unpackChunks("", 13, 68, strings, count)
      return strings
    }

    // Splits a packed literal into length-prefixed chunks and unmasks each of them
    private fun unpackChunks(packed: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        // Takes the next chunk of the current length, starting at position.
        val chars = packed.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // Each char is XORed with key XOR a mask picked by its index mod 7. For example, index 8
          // uses CHUNK_MASK[1].
          chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
          index++
        } while (index < chars.size)
        target[count++] = String(chars).intern()
        position += length
        // Stops once position reaches the end. Otherwise the char at position gives the length of
        // the next chunk and is then skipped.
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // Decodes an entry of the string table on first use and caches the result
    private fun decryptString(selector: Int, seed: Int, salt: Int): String {
      // The slot is selector XOR salt XOR a constant, cut to 16 bits. It indexes both arrays,
      // which hold 38 entries.
      val slot = (selector xor salt xor 0xffffea6b.toInt()) and 0xffff
      decryptedStrings[slot]?.let { return it }
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low 8 bits of the first encoded char pick the offset from STRING_KEY_TABLE.
      val offset = STRING_KEY_TABLE[chars[0].code and 0xff]
      val mixed = seed xor salt
      // The starting keys are the low and second bytes of seed XOR salt minus the offset, wrapped
      // into 0..255. With low bits 0x1234 and offset 0x20, evenKey is 0x34-0x20=20 and oddKey is
      // 0x12-0x20=-14+256=242.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      // Chars at even and odd positions are decoded with two separate running keys.
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenKey).toChar()
          // The next key is the 8-bit right rotation by 3 of the old key, XORed with the decoded
          // char. For example, key 1 rotates to 32, so each decoded char changes the key for the
          // next char of the same parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[index].code) and 0xff
        }
        else {
          chars[index] = (chars[index].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[index].code) and 0xff
        }
      }
      // The decoded result is interned and cached, so later calls for the same slot return at the
      // cache check.
      val result = String(chars).intern()
      decryptedStrings[slot] = result
      return result
    }
  }
}
