package com.intellij.ide.settings.panels;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.diagnostics.ActionContextHolder;
import com.intellij.ide.diagnostics.Formatter;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.about.LicenseHandler;
import com.intellij.ide.about.LicenseText;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.JBUI;

import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Consumer;

import javax.accessibility.AccessibleContext;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LicenseListPanel extends AbstractLicensePanel<LicenseHandler> implements Configurable2 {
  private final @NotNull Formatter settings;
  private final @NotNull DefaultListModel<ActionContext> listModel = new DefaultListModel<>();
  private final @NotNull LicenseList list;
  private final @NotNull JPanel contentPanel;
  private final @NotNull Disposable disposable;

  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the two length-prefixed string blobs; decodeString finishes each entry lazily.
  static {
    String[] strings = new String[9];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '"';
    int pos = -1;
    int cipher = 86;
    boolean lastBlob = false;
    while (true) {
      pos++;
      String substring = blob.substring(pos, pos + chunkLength);
      char[] chars = substring.toCharArray();
      int keyIndex = 0;
      do {
        int mask;
        switch (keyIndex % 7) {
          case 0:
            mask = 93;
            break;
          case 1:
            mask = 5;
            break;
          case 2:
            mask = 3;
            break;
          case 3:
            mask = 35;
            break;
          case 4:
            mask = 26;
            break;
          case 5:
            mask = 120;
            break;
          default:
            mask = 127;
            break;
        }
        chars[keyIndex] = (char) (chars[keyIndex] ^ (cipher ^ mask));
        keyIndex++;
      } while (keyIndex < chars.length);
      strings[count++] = new String(chars).intern();
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0006';
      pos = -1;
      cipher = 123;
      lastBlob = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[9];
  }

  LicenseListPanel(
    final @NotNull LicenseHandler licenseHandler,
    final @NotNull long d,
    final @NotNull ProductContext productContext,
    final @NotNull Formatter settings
  ) throws IllegalAccessException {
    super((ActionContextHolder) ReflectionAccess.field(-4291947110922871740L, d).get(null), licenseHandler,
          (int) ((d ^ 0x45fc1e186deL) >>> 32), (int) ((d ^ 0x45fc1e186deL) << 32 >>> 32));
    final long panelKey = d ^ 0x4e4df86ea1f0L;
    final long listKey = d ^ 0x4322e8ec8547L;
    final long listSetupKey = d ^ 0x17aa9be663afL;
    final long nameKey = d ^ 0x18bfa326b3d3L;
    final int nameKeyHigh = (int) (nameKey >>> 32);
    final int nameKeyLow = (int) (nameKey << 32 >>> 32);
    final long scrollKey = d ^ 0x7c86b06ee9b6L;
    final int scrollKeyHigh = (int) (scrollKey >>> 32);
    final int scrollKeyLow = (int) (scrollKey << 32 >>> 32);
    final long subscribeKey = d ^ 0x6e25581df00fL;
    final int subscribeKeyHigh = (int) (subscribeKey >>> 32);
    final int subscribeKeyLow = (int) (subscribeKey << 32 >>> 32);
    try {
      Object[] panelArgs = ReflectionAccess.args(panelKey);
      Method createPanel = ReflectionAccess.method(-4291348936122080751L, d);
      JBPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.contentPanel = panel;
      disposable = Disposer.newDisposable();
      this.settings = settings;
      list = new LicenseList((DefaultListModel) ReflectionAccess.field(-4231905174054817326L, d).get(this),
                             productContext, listKey);

      Object[] setupArgs = ReflectionAccess.args(ReflectionAccess.field(-4231804159019690129L, d).get(this),
                                                 listSetupKey);
      Method setupList = ReflectionAccess.method(-4290804869656779254L, d);
      try {
        setupList.invoke(null, setupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((LicenseList) ReflectionAccess.field(-4231804159019690129L, d).get(this))
        .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      ((LicenseList) ReflectionAccess.field(-4231804159019690129L, d).get(this)).setExpandableItemsEnabled(true);
      AccessibleContext accessibleContext =
        ((LicenseList) ReflectionAccess.field(-4231804159019690129L, d).get(this)).getAccessibleContext();
      Object[] nameArgs = ReflectionAccess.args(nameKeyHigh,
                                                decodeString(-563076720 - -(char) -15338, -563076720 - -(char) -26202, (int) d),
                                                nameKeyLow, new Object[0]);
      Method message = ReflectionAccess.method(-4067865792650161926L, d);
      String accessibleName;
      try {
        accessibleName = (String) message.invoke(null, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      accessibleContext.setAccessibleName(accessibleName);

      Object[] scrollArgs = ReflectionAccess.args(scrollKeyHigh, scrollKeyLow,
                                                  ReflectionAccess.field(-4231804159019690129L, d).get(this));
      Method createScrollPane = ReflectionAccess.method(-4318070734328836278L, d);
      JScrollPane scrollPane;
      try {
        scrollPane = (JScrollPane) createScrollPane.invoke(null, scrollArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      scrollPane.setBorder(JBUI.Borders.compound(
        JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 1),
        JBUI.Borders.emptyTop(4)
      ));
      ((JPanel) ReflectionAccess.field(-4231563147536364226L, d).get(this))
        .setBorder(JBUI.Borders.compound(
          JBUI.Borders.customLine(JBUI.CurrentTheme.LicenseDialog.getSeparatorColor(), 1, 0, 1, 0),
          JBUI.Borders.emptyRight(20)
        ));

      final GroupLayout layout = new GroupLayout(this);
      setLayout(layout);

      final GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      final GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      hGroup.addComponent(scrollPane, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
        .addComponent((JPanel) ReflectionAccess.field(-4231563147536364226L, d).get(this));

      vGroup.addComponent(scrollPane)
        .addComponent((JPanel) ReflectionAccess.field(-4231563147536364226L, d).get(this));

      ((LicenseList) ReflectionAccess.field(-4231804159019690129L, d).get(this))
        .getSelectionModel()
        .addListSelectionListener(event -> {
          try {
            long selectionKey = 32055112484919L;
            Object[] selectionArgs = ReflectionAccess.args(
              ReflectionAccess.field(-3814659995443787216L, selectionKey).get(null),
              (ActionContext) ((LicenseList) ReflectionAccess.field(-3775530998943753808L, selectionKey).get(this))
                .getSelectedValue(),
              selectionKey ^ 0x7c70b5e0b0f7L);
            Method onSelected = ReflectionAccess.method(-3864202916975222994L, selectionKey);
            try {
              onSelected.invoke(licenseHandler, selectionArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        });

      Object[] itemsSubscription = ReflectionAccess.args(
        ReflectionAccess.field(-4192538660094070380L, d).get(null), subscribeKeyHigh, (Consumer<List>) items -> {
          try {
            long itemsKey = 24738469315291L;
            long setItemsKey = itemsKey ^ 0x7985bbe4d4a9L;
            boolean disabled = FeatureFlags.isDisabled();
            List newItems = items;
            if (!disabled && newItems == null) {
              Object[] defaultArgs = ReflectionAccess.emptyArgs();
              Method defaultItems = ReflectionAccess.method(237535382417816044L, itemsKey);
              try {
                newItems = (List) defaultItems.invoke(null, defaultArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] setItemsArgs = ReflectionAccess.args(newItems, setItemsKey);
            Method setItemsMethod = ReflectionAccess.method(105182846645488190L, itemsKey);
            try {
              setItemsMethod.invoke(this, setItemsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, subscribeKeyLow);
      Method subscribeItems = ReflectionAccess.method(-4283159906160522989L, d);
      try {
        subscribeItems.invoke(licenseHandler, itemsSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] itemSubscription = ReflectionAccess.args(
        ReflectionAccess.field(-4192683065261619985L, d).get(null), subscribeKeyHigh, (Consumer<ActionContext>) item -> {
          try {
            long itemKey = 11608013198656L;
            Object[] selectArgs = ReflectionAccess.args(item, itemKey ^ 0x1836485c2646L);
            Method selectMethod = ReflectionAccess.method(-2958873865216100174L, itemKey);
            try {
              selectMethod.invoke(this, selectArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, subscribeKeyLow);
      Method subscribeItem = ReflectionAccess.method(-4283159906160522989L, d);
      try {
        subscribeItem.invoke(licenseHandler, itemSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] textSubscription = ReflectionAccess.args(
        ReflectionAccess.field(-4192761653652071695L, d).get(null), subscribeKeyHigh, (Consumer<LicenseText>) text -> {
          try {
            long textKey = 53000345955289L;
            Object[] contentArgs = ReflectionAccess.args(text, textKey ^ 0x7a95154a0b24L);
            Method contentMethod = ReflectionAccess.method(2915691048925375426L, textKey);
            try {
              contentMethod.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable t) {
            throw rethrow(t);
          }
        }, subscribeKeyLow);
      Method subscribeText = ReflectionAccess.method(-4283159906160522989L, d);
      try {
        subscribeText.invoke(licenseHandler, textSubscription);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  void onResize(int newWidth, int newHeight) {
  }

  @Override
  public void removeNotify() {
    try {
      Disposer.dispose((Disposable) ReflectionAccess.field(-8341964696178781520L, 123196280770452L).get(this));
      super.removeNotify();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  @Override
  public void onChange(long d) {
    try {
      long handlerKey = d ^ 0x38a9b08bf1b3L;
      LicenseHandler handler = (LicenseHandler) ReflectionAccess.field(1080651034668829938L, d).get(this);
      Object[] changeArgs = ReflectionAccess.args(handlerKey);
      Method notifyChange = ReflectionAccess.method(1137590426311467422L, d);
      try {
        notifyChange.invoke(handler, changeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setItems(@NotNull List items, long d) {
    try {
      final long selectionKey = d ^ 0x62c769fb0183L;
      final long refreshKey = d ^ 0x2232a8663cebL;
      final int refreshKeyHigh = (int) (refreshKey >>> 32);
      final int refreshKeyLow = (int) (refreshKey << 32 >>> 32);
      final boolean enabled = FeatureFlags.isEnabled();
      Object current = items;
      if (enabled) {
        LicenseHandler handler = (LicenseHandler) ReflectionAccess.field(-3104655678690568473L, d).get(this);
        Object[] selectedArgs = ReflectionAccess.args(selectionKey,
                                                      ReflectionAccess.field(-3077392115426126731L, d).get(null));
        Method getSelected = ReflectionAccess.method(-3164099022930017082L, d);
        try {
          current = getSelected.invoke(handler, selectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      final ActionContext selected = (ActionContext) current;

      ((DefaultListModel) ReflectionAccess.field(-3035654358522257080L, d).get(this)).clear();
      ((DefaultListModel) ReflectionAccess.field(-3035654358522257080L, d).get(this)).addAll(items);
      Object licenseList = ReflectionAccess.field(-3035447785070180363L, d).get(this);
      Object[] refreshArgs = ReflectionAccess.args(refreshKeyHigh, refreshKeyLow);
      Method refresh = ReflectionAccess.method(-3036461187687319837L, d);
      try {
        refresh.invoke(licenseList, refreshArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      boolean hasSelection;
      check:
      if (d < 0L) {
        hasSelection = (Boolean) (Object) selected;
      } else {
        if (selected != null) {
          Object[] containsArgs = ReflectionAccess.args(selected);
          Method containsMethod = ReflectionAccess.method(-3136490571115804698L, d);
          try {
            hasSelection = (Boolean) containsMethod.invoke(items, containsArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (!enabled) {
            break check;
          }
          if (hasSelection) {
            ((LicenseList) ReflectionAccess.field(-3035447785070180363L, d).get(this)).setSelectedValue(selected, true);
            return;
          }
        }
        Object[] emptyArgs = ReflectionAccess.emptyArgs();
        Method isEmptyMethod = ReflectionAccess.method(-2887131302068637124L, d);
        try {
          hasSelection = (Boolean) isEmptyMethod.invoke(items, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      if (!hasSelection) {
        ((LicenseList) ReflectionAccess.field(-3035447785070180363L, d).get(this)).setSelectedIndex(0);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setSelectedItem(
    final @Nullable ActionContext item,
    final long d
  ) {
    try {
      Object target = item;
      if (d > 0L) {
        if (target == null) {
          return;
        }
        target = ReflectionAccess.field(-1104629781603786111L, d).get(this);
      }
      ((LicenseList) target).setSelectedValue(item, true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private void setContent(
    final @Nullable LicenseText text,
    final long d
  ) {
    try {
      final long viewKey = d ^ 0x3ddbff5db857L;
      final int viewKeyHigh = (int) (viewKey >>> 32);
      final int viewKeyLow = (int) (viewKey << 32 >>> 32);
      final boolean enabled = FeatureFlags.isEnabled();
      ((JPanel) ReflectionAccess.field(2545415857157696299L, d).get(this)).removeAll();
      final GroupLayout layout = new GroupLayout((JPanel) ReflectionAccess.field(2545415857157696299L, d).get(this));
      ((JPanel) ReflectionAccess.field(2545415857157696299L, d).get(this)).setLayout(layout);

      final GroupLayout.SequentialGroup hSeqGroup = layout.createSequentialGroup();
      final GroupLayout.SequentialGroup vSeqGroup = layout.createSequentialGroup();

      layout.setHorizontalGroup(hSeqGroup);
      layout.setVerticalGroup(vSeqGroup);
      hSeqGroup.addGap(JBUI.scale(20));
      vSeqGroup.addGap(JBUI.scale(20));
      if (!enabled) {
        return;
      }

      Object target = text;
      if (d > 0L) {
        if (text != null) {
          Object[] viewArgs = ReflectionAccess.args(viewKeyHigh, text, viewKeyLow,
                                                    ReflectionAccess.field(2545113479946679670L, d).get(this),
                                                    ReflectionAccess.field(2545195577929809369L, d).get(this));
          Method createView = ReflectionAccess.method(2571278945966455831L, d);
          javax.swing.JComponent licenseView;
          try {
            licenseView = (javax.swing.JComponent) createView.invoke(null, viewArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          hSeqGroup.addComponent(licenseView);
          vSeqGroup.addComponent(licenseView);
        }
        vSeqGroup.addGap(JBUI.scale(8));
        ((JPanel) ReflectionAccess.field(2545415857157696299L, d).get(this)).revalidate();
        target = ReflectionAccess.field(2545415857157696299L, d).get(this);
      }
      ((JPanel) target).repaint();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static String decodeString(final int key, final int seed, final int salt) {
      int index = (key ^ salt ^ 0x234e) & 0xffff;
      if (decodedStrings[index] == null) {
          char[] chars = encodedStrings[index].toCharArray();

          int step;
          switch (chars[0] & 0xff) {
            case 0: step = 167; break;
            case 1: step = 214; break;
            case 2: step = 3; break;
            case 3: step = 66; break;
            case 4: step = 209; break;
            case 5: step = 100; break;
            case 6: step = 151; break;
            case 7: step = 194; break;
            case 8: step = 30; break;
            case 9: step = 202; break;
            case 10: step = 26; break;
            case 11: step = 35; break;
            case 12: step = 168; break;
            case 13: step = 221; break;
            case 14: step = 220; break;
            case 15: step = 142; break;
            case 16: step = 24; break;
            case 17: step = 205; break;
            case 18: step = 102; break;
            case 19: step = 25; break;
            case 20: step = 5; break;
            case 21: step = 137; break;
            case 22: step = 237; break;
            case 23: step = 54; break;
            case 24: step = 153; break;
            case 25: step = 111; break;
            case 26: step = 211; break;
            case 27: step = 91; break;
            case 28: step = 241; break;
            case 29: step = 134; break;
            case 30: step = 248; break;
            case 31: step = 32; break;
            case 32: step = 0; break;
            case 33: step = 77; break;
            case 34: step = 173; break;
            case 35: step = 113; break;
            case 36: step = 188; break;
            case 37: step = 75; break;
            case 38: step = 79; break;
            case 39: step = 44; break;
            case 40: step = 255; break;
            case 41: step = 89; break;
            case 42: step = 126; break;
            case 43: step = 93; break;
            case 44: step = 116; break;
            case 45: step = 156; break;
            case 46: step = 247; break;
            case 47: step = 13; break;
            case 48: step = 150; break;
            case 49: step = 107; break;
            case 50: step = 105; break;
            case 51: step = 127; break;
            case 52: step = 201; break;
            case 53: step = 63; break;
            case 54: step = 101; break;
            case 55: step = 48; break;
            case 56: step = 70; break;
            case 57: step = 196; break;
            case 58: step = 135; break;
            case 59: step = 180; break;
            case 60: step = 161; break;
            case 61: step = 231; break;
            case 62: step = 124; break;
            case 63: step = 108; break;
            case 64: step = 20; break;
            case 65: step = 249; break;
            case 66: step = 252; break;
            case 67: step = 185; break;
            case 68: step = 82; break;
            case 69: step = 169; break;
            case 70: step = 240; break;
            case 71: step = 49; break;
            case 72: step = 239; break;
            case 73: step = 125; break;
            case 74: step = 69; break;
            case 75: step = 38; break;
            case 76: step = 198; break;
            case 77: step = 159; break;
            case 78: step = 215; break;
            case 79: step = 73; break;
            case 80: step = 232; break;
            case 81: step = 23; break;
            case 82: step = 52; break;
            case 83: step = 133; break;
            case 84: step = 61; break;
            case 85: step = 68; break;
            case 86: step = 80; break;
            case 87: step = 16; break;
            case 88: step = 144; break;
            case 89: step = 172; break;
            case 90: step = 45; break;
            case 91: step = 165; break;
            case 92: step = 141; break;
            case 93: step = 217; break;
            case 94: step = 51; break;
            case 95: step = 34; break;
            case 96: step = 212; break;
            case 97: step = 19; break;
            case 98: step = 157; break;
            case 99: step = 183; break;
            case 100: step = 191; break;
            case 101: step = 119; break;
            case 102: step = 85; break;
            case 103: step = 27; break;
            case 104: step = 96; break;
            case 105: step = 182; break;
            case 106: step = 218; break;
            case 107: step = 118; break;
            case 108: step = 187; break;
            case 109: step = 177; break;
            case 110: step = 197; break;
            case 111: step = 9; break;
            case 112: step = 17; break;
            case 113: step = 216; break;
            case 114: step = 152; break;
            case 115: step = 71; break;
            case 116: step = 40; break;
            case 117: step = 228; break;
            case 118: step = 103; break;
            case 119: step = 76; break;
            case 120: step = 112; break;
            case 121: step = 213; break;
            case 122: step = 178; break;
            case 123: step = 227; break;
            case 124: step = 143; break;
            case 125: step = 162; break;
            case 126: step = 200; break;
            case 127: step = 42; break;
            case 128: step = 56; break;
            case 129: step = 21; break;
            case 130: step = 253; break;
            case 131: step = 12; break;
            case 132: step = 171; break;
            case 133: step = 193; break;
            case 134: step = 139; break;
            case 135: step = 146; break;
            case 136: step = 164; break;
            case 137: step = 236; break;
            case 138: step = 99; break;
            case 139: step = 64; break;
            case 140: step = 242; break;
            case 141: step = 208; break;
            case 142: step = 84; break;
            case 143: step = 145; break;
            case 144: step = 199; break;
            case 145: step = 251; break;
            case 146: step = 140; break;
            case 147: step = 149; break;
            case 148: step = 88; break;
            case 149: step = 131; break;
            case 150: step = 181; break;
            case 151: step = 184; break;
            case 152: step = 29; break;
            case 153: step = 4; break;
            case 154: step = 6; break;
            case 155: step = 192; break;
            case 156: step = 206; break;
            case 157: step = 72; break;
            case 158: step = 122; break;
            case 159: step = 222; break;
            case 160: step = 138; break;
            case 161: step = 43; break;
            case 162: step = 97; break;
            case 163: step = 98; break;
            case 164: step = 233; break;
            case 165: step = 186; break;
            case 166: step = 175; break;
            case 167: step = 158; break;
            case 168: step = 121; break;
            case 169: step = 14; break;
            case 170: step = 189; break;
            case 171: step = 74; break;
            case 172: step = 203; break;
            case 173: step = 46; break;
            case 174: step = 60; break;
            case 175: step = 210; break;
            case 176: step = 58; break;
            case 177: step = 18; break;
            case 178: step = 41; break;
            case 179: step = 219; break;
            case 180: step = 176; break;
            case 181: step = 174; break;
            case 182: step = 163; break;
            case 183: step = 59; break;
            case 184: step = 22; break;
            case 185: step = 128; break;
            case 186: step = 129; break;
            case 187: step = 225; break;
            case 188: step = 204; break;
            case 189: step = 110; break;
            case 190: step = 92; break;
            case 191: step = 117; break;
            case 192: step = 15; break;
            case 193: step = 83; break;
            case 194: step = 55; break;
            case 195: step = 57; break;
            case 196: step = 33; break;
            case 197: step = 62; break;
            case 198: step = 235; break;
            case 199: step = 207; break;
            case 200: step = 7; break;
            case 201: step = 132; break;
            case 202: step = 106; break;
            case 203: step = 8; break;
            case 204: step = 234; break;
            case 205: step = 78; break;
            case 206: step = 115; break;
            case 207: step = 104; break;
            case 208: step = 224; break;
            case 209: step = 28; break;
            case 210: step = 148; break;
            case 211: step = 109; break;
            case 212: step = 1; break;
            case 213: step = 67; break;
            case 214: step = 170; break;
            case 215: step = 245; break;
            case 216: step = 10; break;
            case 217: step = 123; break;
            case 218: step = 114; break;
            case 219: step = 50; break;
            case 220: step = 130; break;
            case 221: step = 39; break;
            case 222: step = 195; break;
            case 223: step = 246; break;
            case 224: step = 53; break;
            case 225: step = 81; break;
            case 226: step = 47; break;
            case 227: step = 154; break;
            case 228: step = 2; break;
            case 229: step = 229; break;
            case 230: step = 65; break;
            case 231: step = 190; break;
            case 232: step = 254; break;
            case 233: step = 230; break;
            case 234: step = 223; break;
            case 235: step = 155; break;
            case 236: step = 36; break;
            case 237: step = 226; break;
            case 238: step = 147; break;
            case 239: step = 243; break;
            case 240: step = 87; break;
            case 241: step = 94; break;
            case 242: step = 86; break;
            case 243: step = 160; break;
            case 244: step = 244; break;
            case 245: step = 31; break;
            case 246: step = 120; break;
            case 247: step = 95; break;
            case 248: step = 90; break;
            case 249: step = 250; break;
            case 250: step = 179; break;
            case 251: step = 166; break;
            case 252: step = 37; break;
            case 253: step = 136; break;
            case 254: step = 11; break;
            default: step = 238; break;
          }
        int mixed = seed ^ salt;
        int res1 = (mixed & 0xff) - step;
        if (res1 < 0) {
          res1 += 256;
        }
        int res2 = ((mixed & 0xffff) >>> 8) - step;
        if (res2 < 0) {
          res2 += 256;
        }
        for (int p = 0; p < chars.length; p++) {
          if (p % 2 == 0) {
            chars[p] ^= res1;
            res1 = ((res1 << 5) | (res1 >>> 3)) ^ chars[p];
          }   else {
            chars[p] ^= res2;
            res2 = ((res2 << 5) | (res2 >>> 3)) ^ chars[p];
          }
          res1 &= 0xFF;
          res2 &= 0xFF;
        }
        decodedStrings[index] = new String(chars).intern();
      }
      return decodedStrings[index];
    }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
