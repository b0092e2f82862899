/*
 * A Swing dialog built on DialogWrapper. It picks its title at construction from a queried
 * boolean, hides the cancel button and keeps the OK button text in step with a Boolean listener.
 * Its south panel can be rebuilt around a settings component, a SharingToggle and the right-hand
 * buttons. Nearly every call to other code goes through a Method resolved by ReflectionAccess and
 * invoked with keys derived by XOR; InvocationTargetException is unwrapped, and sneakyThrow
 * rethrows the original throwable. Text comes from a cipher table filled in the static initializer
 * and decoded lazily by decode.
 */
package com.intellij.ide.diagnostics;

import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBBox;

import com.intellij.ide.support.diagnostics.components.SettingsPanel;
import com.intellij.ide.about.LicenseHandler;
import com.intellij.ide.support.events.ConfirmationEvent;
import com.intellij.ide.statistics.events.EventCallback;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Members are resolved through ReflectionAccess by numeric id and key.
public class ConfirmDialog extends DialogWrapper {
  /**
   * These three final fields are set only in the four-argument constructor. That happens after the
   * title is set and before the closing reflective call on this.
   */
  private final LicenseHandler controller;
  private final ProductContext options;
  private final Formatter view;
  /**
   * Holds the 13 ciphertext strings built by the static initializer; decode reads a slot by index
   * and never writes here.
   */
  private static final String[] encodedStrings;
  /**
   * Per-slot cache of decoded text, all null at first; decode fills a slot on its first request
   * and returns the cached value afterwards.
   */
  private static final String[] decodedStrings;

  static {
    // Thirteen slots match both arrays, so the loop must not produce more chunks than this or the
    // store below overflows.
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The char '!' is 33, the fixed length of the first blob's first chunk; later chunk lengths
    // are read from the blob itself.
    int chunkLength = '!';
    // Starts at -1 because the loop increments before reading, so the first chunk begins at 0.
    int position = -1;
    // XOR base for the first blob; the second blob switches it to 31.
    int key = 107;
    boolean lastBlob = false;
    while (true) {
      position++;
      // Copies the next chunkLength chars into a fresh array, which is decoded in place.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats with period 7 over positions in a chunk, so position 7 uses the same
        // mask as position 0.
        switch (index % 7) {
          case 0:
            mask = 48;
            break;
          case 1:
            mask = 19;
            break;
          case 2:
            mask = 26;
            break;
          case 3:
            mask = 63;
            break;
          case 4:
            mask = 4;
            break;
          case 5:
            mask = 120;
            break;
          default:
            mask = 36;
            break;
        }
        // Each char is XORed with key ^ mask; for the first blob at position 0 that is 107 ^ 48 =
        // 91.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal texts share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk to where the next chunk's length char sits; the increment at the top
      // of the loop then steps over that char.
      position += chunkLength;
      if (position < blobLength) {
        // each following chunk is prefixed with its length
        chunkLength = blob.charAt(position);
        continue;
      }
      // Once the first blob is used up, the state is reset for a second blob; after the second
      // blob the loop ends.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0010';
      position = -1;
      key = 31;
      lastBlob = true;
    }
    encodedStrings = strings;
    // Left all null; decode fills entries on demand.
    decodedStrings = new String[13];
  }

  /**
   * Derives two keys by XOR with fixed constants. One goes to the main constructor, the other to a
   * DefaultFormatter built from the same options, which becomes the view.
   */
  ConfirmDialog(LicenseHandler controller, long key, ProductContext options) {
    this(controller, key ^ 0x7be304175481L, options, new DefaultFormatter(key ^ 0x29fbbb72ccbcL, options));
  }

  /**
   * Derives per-call keys from key, resolves the title, stores the fields and ends with a
   * no-argument reflective call on this. Any failure, checked or not, leaves as the original
   * throwable through sneakyThrow.
   */
  ConfirmDialog(LicenseHandler controller, long key, ProductContext options, Formatter view) {
    // Passes true as DialogWrapper's canBeParent flag.
    super(true);
    long sourceKey = key ^ 0x32f5f184101aL;
    // A derived long is split into two ints: >>> 32 keeps the high half and << 32 >>> 32 the low
    // half, so 0x0000000500000007 gives 5 and 7.
    int sourceHigh = (int) (sourceKey >>> 32);
    int sourceLow = (int) (sourceKey << 32 >>> 32);
    long titleKey = key ^ 0x2a681acc6196L;
    int titleHigh = (int) (titleKey >>> 32);
    int titleLow = (int) (titleKey << 32 >>> 32);
    try {
      Object[] sourceArgs = ReflectionAccess.args(sourceHigh, sourceLow);
      Method sourceMethod = ReflectionAccess.method(1574568300963715700L, key);
      Object source;
      try {
        // Invoked with a null receiver, so the resolved method is static; its result is the object
        // whose boolean picks the title.
        source = sourceMethod.invoke(null, sourceArgs);
      } catch (InvocationTargetException e) {
        // Unwrapping lets the caller see the exception the target threw rather than the reflection
        // wrapper.
        throw e.getTargetException();
      }
      Object[] stateArgs = ReflectionAccess.noArgs();
      Method stateMethod = ReflectionAccess.method(1643569667013691062L, key);
      boolean enabled;
      try {
        // The result is unboxed, so a null return surfaces as NullPointerException, which the
        // outer catch rethrows unchanged.
        enabled = (Boolean) stateMethod.invoke(source, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String title;
      // Both branches call the same static text method and differ only in which cipher slot is
      // decoded as its second argument.
      if (enabled) {
        Object[] textArgs = ReflectionAccess.args(titleHigh,
          decode(-1738119270 + -(char) -15112, 1738119270 + (char) -13526, (int) key), titleLow, new Object[0]);
        Method textMethod = ReflectionAccess.method(1569851136460260031L, key);
        try {
          title = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        Object[] textArgs = ReflectionAccess.args(titleHigh,
          decode(-1738119270 + -(char) -15113, -1738119270 + -(char) -27380, (int) key), titleLow, new Object[0]);
        Method textMethod = ReflectionAccess.method(1569851136460260031L, key);
        try {
          title = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      this.setTitle(title);
      this.controller = controller;
      this.options = options;
      this.view = view;
      // The cancel action is disabled here, before the closing call, and its button is hidden
      // later in init.
      this.getCancelAction().setEnabled(false);
      Object[] initArgs = ReflectionAccess.noArgs();
      Method initMethod = ReflectionAccess.method(1643654640471386731L, key);
      try {
        // Runs last, so any code it reaches on this instance already sees controller, options and
        // view set.
        initMethod.invoke(this, initArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      // Rethrows the original throwable unchecked; the throw keyword only satisfies the compiler,
      // because sneakyThrow never returns normally.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the standard dialog parts through super.init(), then registers updateOkButtonText as a
   * Boolean consumer on an object read from a field of this, and finally hides the cancel button.
   */
  @Override
  protected void init() {
    try {
      long key = 128070553677671L;
      long listenerKey = key ^ 0x57e39b69980L;
      int listenerHigh = (int) (listenerKey >>> 32);
      int listenerLow = (int) (listenerKey << 32 >>> 32);
      // Must come before getButton below, which can find the cancel button only once DialogWrapper
      // has created the buttons.
      super.init();
      Object target = ReflectionAccess.field(-5979046991171201204L, key).get(this);
      Object[] listenerArgs = ReflectionAccess.args(ReflectionAccess.field(-5980086630443221012L, key).get(null),
        listenerHigh, (Consumer<Boolean>) this::updateOkButtonText, listenerLow);
      Method register = ReflectionAccess.method(-5980705979452350308L, key);
      try {
        register.invoke(target, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The button is hidden as well as disabled, so the button row shows only the remaining
      // buttons.
      getButton(this.getCancelAction()).setVisible(false);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void show() {
    try {
      // Makes a static reflective call with the two halves of a derived key and a field value of
      // this, and only then calls super.show().
      long key = 136879959524002L;
      long registerKey = key ^ 0x470b4e0b82f2L;
      Object[] registerArgs = ReflectionAccess.args((int) (registerKey >>> 32), (int) (registerKey << 32 >>> 32),
        ReflectionAccess.field(4666129960949555963L, key).get(this));
      Method register = ReflectionAccess.method(4667977890085030145L, key);
      try {
        register.invoke(null, registerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Comes after the registration, so that call takes effect before the dialog appears; for a
      // modal DialogWrapper this returns only once the dialog closes.
      super.show();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the Boolean from a method on a field of this, called with a derived long and a static
   * field value. A null result throws NullPointerException on unboxing.
   */
  public boolean isConfirmed(long key) {
    try {
      long stateKey = key ^ 0x53e323108297L;
      Object state = ReflectionAccess.field(6270984115871722829L, key).get(this);
      Object[] stateArgs = ReflectionAccess.args(stateKey, ReflectionAccess.field(6269956536901535213L, key).get(null));
      Method stateMethod = ReflectionAccess.method(6269834866782832594L, key);
      Object result;
      try {
        result = stateMethod.invoke(state, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returning null drops DialogWrapper's default content-pane border, leaving spacing to the
   * panels, such as the default border set on the rebuilt south panel.
   */
  @Nullable
  @Override
  protected Border createContentPaneBorder() {
    return null;
  }

  /**
   * Invokes a method on this with an int and a derived long; cancel passes 1, the value of
   * DialogWrapper's CANCEL_EXIT_CODE.
   */
  @Override
  public void doCancelAction() {
    try {
      long key = 122008739875757L;
      Object[] resultArgs = ReflectionAccess.args(1, key ^ 0x1479fa2a95eL);
      Method resultMethod = ReflectionAccess.method(-8517820468473630123L, key);
      try {
        resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same argument shape as doCancelAction but with 0, the value of DialogWrapper's OK_EXIT_CODE,
   * and a different method id.
   */
  @Override
  protected void doOKAction() {
    try {
      long key = 51695321024121L;
      Object[] resultArgs = ReflectionAccess.args(0, key ^ 0x40b48104248aL);
      Method resultMethod = ReflectionAccess.method(296919381994471297L, key);
      try {
        resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the default south panel. When the button loop runs out, its content is replaced by a
   * SharingToggle and a horizontal box holding a reflectively created component, a 20-pixel strut
   * and the right buttons.
   */
  @NotNull
  @Override
  protected JPanel createSouthPanel(@NotNull List<? extends JButton> leftButtons,
                                    @NotNull List<? extends JButton> rightButtons,
                                    boolean addHelpToLeftSide) {
    try {
      long key = 60274400833593L;
      long componentKey = key ^ 0x2edb5846a2c1L;
      long toggleKey = key ^ 0x292b8c489524L;
      // The result of ControlFlags.current() steers several branches here; null means the checks
      // and the full rebuild below run.
      String[] flags = ControlFlags.current();
      List<? extends JButton> checked = leftButtons;
      // With no flags, leftButtons is checked for null under report code 0 and then rightButtons
      // under code 1. With flags, only leftButtons is checked, under code 1.
      if (flags == null) {
        if (checked == null) {
          Object[] reportArgs = ReflectionAccess.args(0);
          Method report = ReflectionAccess.method(3627831786749922197L, key);
          try {
            report.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        checked = rightButtons;
      }
      if (checked == null) {
        Object[] reportArgs = ReflectionAccess.args(1);
        Method report = ReflectionAccess.method(3627831786749922197L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The superclass builds the usual button panel first; its contents may be discarded below.
      JPanel panel = super.createSouthPanel(leftButtons, rightButtons, addHelpToLeftSide);
      JBBox box = JBBox.createHorizontalBox();
      Object[] componentArgs = ReflectionAccess.args(componentKey);
      Method componentMethod = ReflectionAccess.method(3627904379757248265L, key);
      JComponent component;
      try {
        // The receiver is this, with componentKey as the only argument; the returned component
        // heads the box.
        component = (JComponent) componentMethod.invoke(this, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      box.add(component);
      // Fixed 20-pixel gap between that component and the buttons.
      box.add(Box.createHorizontalStrut(20));
      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorMethod = ReflectionAccess.method(3562149849369735323L, key);
      Iterator<?> iterator;
      try {
        // The iterator and its hasNext and next calls are all resolved reflectively on
        // rightButtons.
        iterator = (Iterator<?>) iteratorMethod.invoke(rightButtons, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextMethod = ReflectionAccess.method(3561364382437161760L, key);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (hasNext) {
          Object[] nextArgs = ReflectionAccess.noArgs();
          Method nextMethod = ReflectionAccess.method(3561432598654511337L, key);
          Object next;
          try {
            next = nextMethod.invoke(iterator, nextArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          JButton button = (JButton) next;
          box.add(button);
          // With flags set, the loop stops after adding the first button, and the method returns
          // the superclass panel without rebuilding it.
          if (flags != null) {
            break;
          }
          continue;
        }
        // Reached when the iterator is exhausted, which happens at once when rightButtons is
        // empty, even with flags set. For two buttons the box ends up holding the component, the
        // strut and both buttons.
        panel.removeAll();
        // The toggle receives toggleKey and a LicenseHandler read from a field of this; both
        // layout constraints are decoded cipher slots.
        panel.add(new SharingToggle(toggleKey,
                                    (LicenseHandler) ReflectionAccess.field(3627766991332624402L, key).get(this)),
                  decode(1170192960 - 13324, -1170192960 - -5614, (int) key));
        panel.add(box, decode(1170192960 - 13323, -1170192960 - 10035, (int) key));
        // Gives the rebuilt panel DialogWrapper's default border, since the content pane itself
        // has none.
        panel.setBorder(this.createDefaultBorder());
        break;
      }
      // The superclass normally returns a panel, so report code 2 runs only if it returned null.
      if (panel == null) {
        Object[] reportArgs = ReflectionAccess.args(2);
        Method report = ReflectionAccess.method(3627831786749922197L, key);
        try {
          report.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * The center panel comes from one static reflective call given three field values of this and a
   * derived long; the cast requires that call to return a JPanel.
   */
  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    try {
      long key = 140100347564830L;
      Object[] panelArgs = ReflectionAccess.args(ReflectionAccess.field(1260765322411502389L, key).get(this),
        ReflectionAccess.field(1260285981724701511L, key).get(this), key ^ 0x6c70f48eaf6fL,
        ReflectionAccess.field(1259105986748145729L, key).get(this));
      Method panelMethod = ReflectionAccess.method(1259314667419783236L, key);
      try {
        return (JPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Chains four reflective steps. It obtains a PluginListener from a field of this and hands it a
   * Supplier of the refresh action. It then builds a SettingsPanel around the listener and
   * registers applyChanges on that panel before returning it.
   */
  private JComponent createSettingsComponent(long key) {
    try {
      long listenerKey = key ^ 0x1537efb44509L;
      long layoutKey = key ^ 0x23c047cd9dd9L;
      long panelKey = key ^ 0x2d6a467c227L;
      int panelHigh = (int) (panelKey >>> 32);
      int panelLow = (int) (panelKey << 32 >>> 32);
      long applyKey = key ^ 0x78346b807a9fL;
      Object source = ReflectionAccess.field(-8027310090698462509L, key).get(this);
      Object[] listenerArgs = ReflectionAccess.args(listenerKey,
        ReflectionAccess.field(-8025997004766032636L, key).get(null));
      Method listenerMethod = ReflectionAccess.method(-8026352129778663348L, key);
      Object result;
      try {
        result = listenerMethod.invoke(source, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      PluginListener listener = (PluginListener) result;
      Object[] layoutArgs = ReflectionAccess.args(layoutKey,
        ReflectionAccess.field(-8025963154894729302L, key).get(null), (Supplier<Runnable>) this::getRefreshAction);
      Method layoutMethod = ReflectionAccess.method(-8025895529617802630L, key);
      try {
        layoutMethod.invoke(listener, layoutArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] panelArgs = ReflectionAccess.args(panelHigh, listener, panelLow);
      Method panelMethod = ReflectionAccess.method(-8025836107499405614L, key);
      SettingsPanel panel;
      try {
        panel = (SettingsPanel) panelMethod.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // applyChanges is handed over as a Runnable, so the panel decides when it runs.
      Object[] applyArgs = ReflectionAccess.args((Runnable) this::applyChanges, applyKey);
      Method applyMethod = ReflectionAccess.method(-8025707885488513653L, key);
      try {
        applyMethod.invoke(panel, applyArgs);
        // Returned only after the apply registration succeeds; a failure there leaves through
        // sneakyThrow with no panel.
        return panel;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Closes with exitCode after choosing whether to send a ConfirmationEvent, only log, or stop.
   * The choice depends on flags, a state query, a user prompt and, for positive keys, a context
   * check.
   */
  private void handleResult(int exitCode, long key) {
    try {
      long stateKey = key ^ 0x628dcd89f502L;
      long confirmKey = key ^ 0x5d471f9acde9L;
      long licenseKey = key ^ 0x431f9fd76807L;
      long sendKey = key ^ 0x7017446ead19L;
      int sendHigh = (int) (sendKey >>> 32);
      int sendLow = (int) (sendKey << 32 >>> 32);
      long logKey = key ^ 0xe5dcb5cbf59L;
      int logHigh = (int) (logKey >>> 32);
      int logLow = (int) (logKey << 32 >>> 32);
      long finishKey = key ^ 0x4f1a30f95f15L;
      // sendEvent starts true only when flags are present; otherwise the state query below may
      // still set it.
      String[] flags = ControlFlags.current();
      boolean sendEvent = flags != null;
      if (!sendEvent) {
        Object state = ReflectionAccess.field(2346995233599773400L, key).get(this);
        Object[] stateArgs = ReflectionAccess.args(stateKey,
          ReflectionAccess.field(2348184303373841016L, key).get(null));
        Method stateMethod = ReflectionAccess.method(2348588693984014407L, key);
        try {
          sendEvent = (Boolean) stateMethod.invoke(state, stateArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (!sendEvent) {
        // ask the user first; the event is either sent or only logged afterwards
        Object[] confirmArgs = ReflectionAccess.args(confirmKey,
          ReflectionAccess.field(2346515830743941802L, key).get(this), getRootPane());
        Method confirmMethod = ReflectionAccess.method(2348544182620143443L, key);
        boolean confirmed;
        try {
          // The static prompt receives the context field value and the root pane, and its Boolean
          // decides whether the method goes on.
          confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!confirmed) {
          // Returning here skips close, so a declined prompt leaves the dialog open with nothing
          // sent or logged.
          return;
        }
        ProductContext context = (ProductContext) ReflectionAccess.field(2346515830743941802L, key).get(this);
        EventCallback callback = null;
        // Only a positive key gets the second chance through the context query. With key <= 0,
        // callback stays null and the event is logged, not sent.
        if (key > 0L) {
          Object[] licenseArgs = ReflectionAccess.args(licenseKey);
          Method licenseMethod = ReflectionAccess.method(2346828811875214934L, key);
          try {
            sendEvent = (Boolean) licenseMethod.invoke(context, licenseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!sendEvent) {
            context = (ProductContext) ReflectionAccess.field(2346515830743941802L, key).get(this);
            callback = (EventCallback) ReflectionAccess.field(2351412123597639093L, key).get(null);
          }
        }
        if (!sendEvent) {
          // Log path: context and a callback that may be null are passed between the two halves of
          // logKey.
          Object[] logArgs = ReflectionAccess.args(logHigh, context, callback, logLow);
          Method logMethod = ReflectionAccess.method(2348406713854338622L, key);
          try {
            logMethod.invoke(null, logArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      // Send path: the method used for the state query is called again with a different static
      // field, and its result is cast to ConfirmationEvent.
      if (sendEvent) {
        Object context = ReflectionAccess.field(2346515830743941802L, key).get(this);
        Object callback = ReflectionAccess.field(2351412123597639093L, key).get(null);
        Object state = ReflectionAccess.field(2346995233599773400L, key).get(this);
        Object[] eventArgs = ReflectionAccess.args(stateKey,
          ReflectionAccess.field(2348074885561417496L, key).get(null));
        Method eventMethod = ReflectionAccess.method(2348588693984014407L, key);
        Object event;
        try {
          event = eventMethod.invoke(state, eventArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sendArgs = ReflectionAccess.args(sendHigh, context, callback, (ConfirmationEvent) event, sendLow);
        Method sendMethod = ReflectionAccess.method(2348483271809618492L, key);
        try {
          sendMethod.invoke(null, sendArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The finishing call runs whenever the event was sent, and for key >= 0 also after logging;
      // for a negative key on the log path it is skipped.
      if (sendEvent || key >= 0L) {
        Object[] finishArgs = ReflectionAccess.args(ReflectionAccess.field(2346515830743941802L, key).get(this),
          finishKey);
        Method finishMethod = ReflectionAccess.method(2346538785825820434L, key);
        try {
          finishMethod.invoke(null, finishArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Reached on every path except the declined prompt, closing the dialog with the code the
      // caller passed.
      this.close(exitCode);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up a service object statically, reads a static field value and builds data from a field
   * of this. It then calls the service with applyKey, that value and the data, in that order.
   */
  private void applyChanges() {
    try {
      long key = 114309345362259L;
      long serviceKey = key ^ 0x351d622a23f9L;
      long dataKey = key ^ 0x58ef574d647cL;
      long applyKey = key ^ 0x10c47b25cf17L;
      Object[] serviceArgs = ReflectionAccess.args(serviceKey);
      Method serviceMethod = ReflectionAccess.method(-4542481436641990347L, key);
      Object service;
      try {
        service = serviceMethod.invoke(null, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object topic = ReflectionAccess.field(-4394971622478287339L, key).get(null);
      Object[] dataArgs = ReflectionAccess.args(ReflectionAccess.field(-4381373531478804104L, key).get(this), dataKey);
      Method dataMethod = ReflectionAccess.method(-4381957686336495651L, key);
      Object data;
      try {
        data = dataMethod.invoke(null, dataArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] applyArgs = ReflectionAccess.args(applyKey, topic, data);
      Method applyMethod = ReflectionAccess.method(-4381762021802498859L, key);
      try {
        applyMethod.invoke(service, applyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Each call returns a new method reference bound to this dialog.
   */
  private Runnable getRefreshAction() {
    return this::onAction;
  }

  /**
   * Invokes a method on this with 0 and a derived long, the same argument shape doOKAction uses
   * but with a different method id.
   */
  private void onAction() {
    try {
      long key = 89021990912478L;
      Object[] resultArgs = ReflectionAccess.args(0, key ^ 0x3f47cc1e632dL);
      Method resultMethod = ReflectionAccess.method(4880109146255341606L, key);
      try {
        resultMethod.invoke(this, resultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Called with each Boolean the listener registered in init reports; a null Boolean throws
   * NullPointerException on unboxing.
   */
  private void updateOkButtonText(Boolean enabled) {
    try {
      long key = 104092351795722L;
      long licenseKey = key ^ 0x7204bc4b58feL;
      long defaultKey = key ^ 0x59359ef16731L;
      int defaultHigh = (int) (defaultKey >>> 32);
      int defaultLow = (int) (defaultKey << 32 >>> 32);
      long contextKey = key ^ 0x14a1ce2f68a6L;
      int contextHigh = (int) (contextKey >>> 32);
      int contextLow = (int) (contextKey << 32 >>> 32);
      String[] flags = ControlFlags.current();
      boolean useDefaultText = enabled;
      // The context query can switch to the default text only when flags are absent and enabled is
      // false. With flags present, false always picks the context text.
      if (flags == null && !useDefaultText) {
        ProductContext context = (ProductContext) ReflectionAccess.field(1182562878151914067L, key).get(this);
        Object[] licenseArgs = ReflectionAccess.args(licenseKey);
        Method licenseMethod = ReflectionAccess.method(1182385418140997295L, key);
        try {
          useDefaultText = (Boolean) licenseMethod.invoke(context, licenseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String text;
      // The default text comes from a decoded cipher slot through a static text lookup; otherwise
      // a static call produces the text from the context.
      if (useDefaultText) {
        Object[] textArgs = ReflectionAccess.args(defaultHigh,
          decode(475521960 + (char) -16295, 475521960 + (char) -12196, (int) key), defaultLow, new Object[0]);
        Method textMethod = ReflectionAccess.method(1400135798028239896L, key);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        ProductContext context = (ProductContext) ReflectionAccess.field(1182562878151914067L, key).get(this);
        Object[] textArgs = ReflectionAccess.args(contextHigh, context, contextLow);
        Method textMethod = ReflectionAccess.method(1182415892558811307L, key);
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Applies the chosen text to the OK button through DialogWrapper.
      setOKButtonText(text);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a message from decoded cipher slots and throws it: IllegalStateException for case 2,
   * IllegalArgumentException otherwise. With flags absent, case 2 formats two arguments and other
   * cases three; case 1, for example, fills args[0], args[1] and args[2].
   */
  private static void throwFormattedError(int errorCase) {
    long key = 83049116645120L;
    String[] flags = ControlFlags.current();
    String format;
    if (errorCase == 2) {
      format = decode(-1629069030 - -(char) -24593, -1628937960 + -(char) -901, (int) key);
    } else {
      format = decode(-1629069030 - -(char) -24592, 1629069030 - (char) -16102, (int) key);
    }
    // With flags present the array length equals errorCase, and args[0] is left unset.
    int size = errorCase;
    if (flags == null) {
      size = errorCase == 2 ? 2 : 3;
    }
    Object[] args = new Object[size];
    if (flags == null) {
      switch (errorCase) {
        case 1:
          args[0] = decode(-1629069030 - -(char) -24595, 1629069030 - (char) -13404, (int) key);
          break;
        case 2:
          args[0] = decode(-1629069030 - -(char) -24596, 1629069030 - (char) -23118, (int) key);
          break;
        default:
          args[0] = decode(-1629069030 - -(char) -24594, -1629069030 - -(char) -23587, (int) key);
          break;
      }
    }
    if (errorCase != 2) {
      args[1] = decode(-1629069030 - -(char) -24597, -1629069030 - -(char) -17126, (int) key);
      // With flags present, a case other than 2 takes the same second argument that case 2 uses.
      if (flags != null) {
        args[1] = decode(-1629069030 - -(char) -24598, 1629069030 - (char) -9458, (int) key);
      }
    } else {
      args[1] = decode(-1629069030 - -(char) -24598, 1629069030 - (char) -9458, (int) key);
    }
    if (errorCase != 2) {
      args[2] = decode(-1629069030 - -(char) -24599, -1629069030 - -(char) -23781, (int) key);
    }
    String message = String.format(format, args);
    RuntimeException error;
    if (errorCase == 2) {
      error = new IllegalStateException(message);
    } else {
      error = new IllegalArgumentException(message);
    }
    throw error;
  }

  /**
   * Returns its argument as is, with no wrapping.
   */
  private static IllegalArgumentException wrapError(IllegalArgumentException thrown) {
    return thrown;
  }

  /**
   * Maps slot and salt to a table index, decodes that ciphertext once and caches the interned
   * result.
   */
  private static String decode(int slot, int seed, int salt) {
    // The index is slot ^ salt ^ 0xFFFFB60F cut to 16 bits. It must fall in 0..12 or the array
    // access throws, so each caller pairs its slot constant with the salt it passes.
    int index = (slot ^ salt ^ 0xFFFFB60F) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      char key1;
      // The low byte of the first ciphertext char selects a substitution value from a table
      // covering all 256 byte values.
      switch (chars[0] & 0xFF) {
        case 0: key1 = 89; break;
        case 1: key1 = 230; break;
        case 2: key1 = 78; break;
        case 3: key1 = 76; break;
        case 4: key1 = 135; break;
        case 5: key1 = 37; break;
        case 6: key1 = 191; break;
        case 7: key1 = 198; break;
        case 8: key1 = 44; break;
        case 9: key1 = 150; break;
        case 10: key1 = 64; break;
        case 11: key1 = 109; break;
        case 12: key1 = 84; break;
        case 13: key1 = 227; break;
        case 14: key1 = 125; break;
        case 15: key1 = 26; break;
        case 16: key1 = 177; break;
        case 17: key1 = 195; break;
        case 18: key1 = 103; break;
        case 19: key1 = 160; break;
        case 20: key1 = 249; break;
        case 21: key1 = 62; break;
        case 22: key1 = 17; break;
        case 23: key1 = 79; break;
        case 24: key1 = 242; break;
        case 25: key1 = 234; break;
        case 26: key1 = 100; break;
        case 27: key1 = 183; break;
        case 28: key1 = 118; break;
        case 29: key1 = 16; break;
        case 30: key1 = 255; break;
        case 31: key1 = 152; break;
        case 32: key1 = 36; break;
        case 33: key1 = 253; break;
        case 34: key1 = 200; break;
        case 35: key1 = 58; break;
        case 36: key1 = 171; break;
        case 37: key1 = 123; break;
        case 38: key1 = 2; break;
        case 39: key1 = 131; break;
        case 40: key1 = 49; break;
        case 41: key1 = 229; break;
        case 42: key1 = 225; break;
        case 43: key1 = 68; break;
        case 44: key1 = 196; break;
        case 45: key1 = 28; break;
        case 46: key1 = 31; break;
        case 47: key1 = 142; break;
        case 48: key1 = 60; break;
        case 49: key1 = 197; break;
        case 50: key1 = 111; break;
        case 51: key1 = 1; break;
        case 52: key1 = 42; break;
        case 53: key1 = 137; break;
        case 54: key1 = 139; break;
        case 55: key1 = 224; break;
        case 56: key1 = 190; break;
        case 57: key1 = 65; break;
        case 58: key1 = 48; break;
        case 59: key1 = 38; break;
        case 60: key1 = 148; break;
        case 61: key1 = 223; break;
        case 62: key1 = 110; break;
        case 63: key1 = 13; break;
        case 64: key1 = 117; break;
        case 65: key1 = 161; break;
        case 66: key1 = 226; break;
        case 67: key1 = 39; break;
        case 68: key1 = 173; break;
        case 69: key1 = 220; break;
        case 70: key1 = 52; break;
        case 71: key1 = 101; break;
        case 72: key1 = 170; break;
        case 73: key1 = 163; break;
        case 74: key1 = 59; break;
        case 75: key1 = 114; break;
        case 76: key1 = 175; break;
        case 77: key1 = 75; break;
        case 78: key1 = 194; break;
        case 79: key1 = 93; break;
        case 80: key1 = 156; break;
        case 81: key1 = 232; break;
        case 82: key1 = 138; break;
        case 83: key1 = 219; break;
        case 84: key1 = 90; break;
        case 85: key1 = 88; break;
        case 86: key1 = 166; break;
        case 87: key1 = 34; break;
        case 88: key1 = 202; break;
        case 89: key1 = 240; break;
        case 90: key1 = 149; break;
        case 91: key1 = 47; break;
        case 92: key1 = 57; break;
        case 93: key1 = 216; break;
        case 94: key1 = 168; break;
        case 95: key1 = 129; break;
        case 96: key1 = 24; break;
        case 97: key1 = 205; break;
        case 98: key1 = 50; break;
        case 99: key1 = 167; break;
        case 100: key1 = 8; break;
        case 101: key1 = 204; break;
        case 102: key1 = 85; break;
        case 103: key1 = 32; break;
        case 104: key1 = 33; break;
        case 105: key1 = 239; break;
        case 106: key1 = 184; break;
        case 107: key1 = 99; break;
        case 108: key1 = 215; break;
        case 109: key1 = 56; break;
        case 110: key1 = 189; break;
        case 111: key1 = 95; break;
        case 112: key1 = 69; break;
        case 113: key1 = 178; break;
        case 114: key1 = 203; break;
        case 115: key1 = 22; break;
        case 116: key1 = 147; break;
        case 117: key1 = 188; break;
        case 118: key1 = 180; break;
        case 119: key1 = 115; break;
        case 120: key1 = 154; break;
        case 121: key1 = 192; break;
        case 122: key1 = 18; break;
        case 123: key1 = 112; break;
        case 124: key1 = 211; break;
        case 125: key1 = 20; break;
        case 126: key1 = 176; break;
        case 127: key1 = 244; break;
        case 128: key1 = 80; break;
        case 129: key1 = 157; break;
        case 130: key1 = 165; break;
        case 131: key1 = 212; break;
        case 132: key1 = 105; break;
        case 133: key1 = 146; break;
        case 134: key1 = 10; break;
        case 135: key1 = 185; break;
        case 136: key1 = 236; break;
        case 137: key1 = 245; break;
        case 138: key1 = 107; break;
        case 139: key1 = 91; break;
        case 140: key1 = 73; break;
        case 141: key1 = 41; break;
        case 142: key1 = 63; break;
        case 143: key1 = 61; break;
        case 144: key1 = 102; break;
        case 145: key1 = 250; break;
        case 146: key1 = 214; break;
        case 147: key1 = 222; break;
        case 148: key1 = 87; break;
        case 149: key1 = 145; break;
        case 150: key1 = 140; break;
        case 151: key1 = 23; break;
        case 152: key1 = 179; break;
        case 153: key1 = 27; break;
        case 154: key1 = 132; break;
        case 155: key1 = 217; break;
        case 156: key1 = 106; break;
        case 157: key1 = 233; break;
        case 158: key1 = 199; break;
        case 159: key1 = 144; break;
        case 160: key1 = 221; break;
        case 161: key1 = 71; break;
        case 162: key1 = 40; break;
        case 163: key1 = 193; break;
        case 164: key1 = 122; break;
        case 165: key1 = 235; break;
        case 166: key1 = 86; break;
        case 167: key1 = 74; break;
        case 168: key1 = 119; break;
        case 169: key1 = 213; break;
        case 170: key1 = 11; break;
        case 171: key1 = 174; break;
        case 172: key1 = 113; break;
        case 173: key1 = 134; break;
        case 174: key1 = 181; break;
        case 175: key1 = 254; break;
        case 176: key1 = 66; break;
        case 177: key1 = 141; break;
        case 178: key1 = 169; break;
        case 179: key1 = 210; break;
        case 180: key1 = 241; break;
        case 181: key1 = 12; break;
        case 182: key1 = 186; break;
        case 183: key1 = 0; break;
        case 184: key1 = 231; break;
        case 185: key1 = 238; break;
        case 186: key1 = 120; break;
        case 187: key1 = 21; break;
        case 188: key1 = 46; break;
        case 189: key1 = 72; break;
        case 190: key1 = 7; break;
        case 191: key1 = 206; break;
        case 192: key1 = 83; break;
        case 193: key1 = 248; break;
        case 194: key1 = 151; break;
        case 195: key1 = 159; break;
        case 196: key1 = 207; break;
        case 197: key1 = 5; break;
        case 198: key1 = 4; break;
        case 199: key1 = 246; break;
        case 200: key1 = 237; break;
        case 201: key1 = 14; break;
        case 202: key1 = 19; break;
        case 203: key1 = 247; break;
        case 204: key1 = 55; break;
        case 205: key1 = 218; break;
        case 206: key1 = 252; break;
        case 207: key1 = 126; break;
        case 208: key1 = 104; break;
        case 209: key1 = 133; break;
        case 210: key1 = 201; break;
        case 211: key1 = 228; break;
        case 212: key1 = 92; break;
        case 213: key1 = 130; break;
        case 214: key1 = 187; break;
        case 215: key1 = 108; break;
        case 216: key1 = 127; break;
        case 217: key1 = 97; break;
        case 218: key1 = 158; break;
        case 219: key1 = 77; break;
        case 220: key1 = 29; break;
        case 221: key1 = 124; break;
        case 222: key1 = 96; break;
        case 223: key1 = 35; break;
        case 224: key1 = 6; break;
        case 225: key1 = 136; break;
        case 226: key1 = 51; break;
        case 227: key1 = 153; break;
        case 228: key1 = 121; break;
        case 229: key1 = 209; break;
        case 230: key1 = 128; break;
        case 231: key1 = 172; break;
        case 232: key1 = 162; break;
        case 233: key1 = 251; break;
        case 234: key1 = 182; break;
        case 235: key1 = 82; break;
        case 236: key1 = 243; break;
        case 237: key1 = 98; break;
        case 238: key1 = 45; break;
        case 239: key1 = 9; break;
        case 240: key1 = 155; break;
        case 241: key1 = 43; break;
        case 242: key1 = 54; break;
        case 243: key1 = 164; break;
        case 244: key1 = 81; break;
        case 245: key1 = 3; break;
        case 246: key1 = 67; break;
        case 247: key1 = 94; break;
        case 248: key1 = 116; break;
        case 249: key1 = 143; break;
        case 250: key1 = 53; break;
        case 251: key1 = 208; break;
        case 252: key1 = 15; break;
        case 253: key1 = 70; break;
        case 254: key1 = 30; break;
        default: key1 = 25; break;
      }
      char key2 = key1;
      // seed ^ salt supplies two start bytes: bits 0-7 for even positions and bits 8-15 for odd
      // ones. Each is reduced by the table value modulo 256, so low byte 10 with table value 89
      // gives 10 - 89 + 256 = 177.
      int mixed = seed ^ salt;
      int keyPart1 = (mixed & 0xFF) - key2;
      if (keyPart1 < 0) keyPart1 += 256;
      int keyPart2 = ((mixed & 0xFFFF) >>> 8) - key2;
      if (keyPart2 < 0) keyPart2 += 256;
      // Even and odd positions use separate rolling keys. After each char the key rotates right by
      // 3 within 8 bits and then absorbs the decoded char, so a key of 1 becomes 32 before that
      // XOR.
      for (int i = 0; i < chars.length; i++) {
        int factor = i % 2;
        char encChar = chars[i];
        if (factor == 0) {
          chars[i] = (char) (encChar ^ keyPart1);
          keyPart1 = (((keyPart1 >>> 3) | (keyPart1 << 5)) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (encChar ^ keyPart2);
          keyPart2 = (((keyPart2 >>> 3) | (keyPart2 << 5)) ^ chars[i]) & 0xFF;
        }
      }
      // Later calls for the same index return this cached value without decoding again.
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type variable T is unchecked and erased, so the original throwable is thrown
    // as is. The RuntimeException return type lets callers write throw sneakyThrow(...) and keeps
    // the compiler's flow analysis satisfied.
    throw (T) thrown;
  }
}
