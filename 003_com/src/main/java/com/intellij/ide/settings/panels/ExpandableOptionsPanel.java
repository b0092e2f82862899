package com.intellij.ide.settings.panels;

import com.intellij.icons.AllIcons;
import com.intellij.ide.diagnostics.IconLabel;
import com.intellij.ide.about.OptionItem;
import com.intellij.ide.about.SettingsStore;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ExpandableOptionsPanel extends JBPanel<ExpandableOptionsPanel> {

  @NotNull
  private final AtomicBoolean updating = new AtomicBoolean(false);

  @Nullable
  private IconLabel iconLabel;
  @Nullable
  private JEditorPane helpPane;

  final ConnectionSettingsPanel2 owner;

  ExpandableOptionsPanel(@NotNull ConnectionSettingsPanel2 owner, int keyHigherPart, @NotNull SettingsStore settingsStore, int keyLowerPart) {
    super(new GridBagLayout());

    this.owner = owner;

    long key = (((long)keyHigherPart) << 32) | (((long)keyLowerPart) << 32 >>> 32);
    long setupKey = key ^ 0x790612c6bb98L;
    long listenerKey = key ^ 0x310ed5479068L;
    ConnectionSettingsPanel2.setupPanel(this, setupKey);
    // the panel is (re)built whenever the store reports a new list of options
    settingsStore.addListener(SettingsStore.OPTIONS, SettingsStore.EXPANSION, listenerKey, pair -> rebuild(settingsStore, pair));
  }

  private void populate(@NotNull SettingsStore settingsStore, List<OptionItem> items, boolean isExpanded, long callPrefixKey) {
    long headerKey = callPrefixKey ^ 0x3e58ef92fce5L;
    int callPrefixKeyHigherPart = (int)(headerKey >>> 32);
    int callPrefixKeyLowerPart = (int)((headerKey << 32) >>> 32);
    long collapseAttributeKey = callPrefixKey ^ 0x716a46d7e144L;
    long checkBoxKey = callPrefixKey ^ 0x7663f74b2f12L;
    long optionKey = callPrefixKey ^ 0x42dbb840e402L;
    long messageKey = callPrefixKey ^ 0x1d9b8b804042L;
    int messageKeyHigherPart = (int)(messageKey >>> 32);
    int messageKeyLowerPart = (int)((messageKey << 32) >>> 32);
    long helpLabelTextKey = callPrefixKey ^ 0x22bab491686cL;
    int helpLabelTextKeyHigherPart = (int)(helpLabelTextKey >>> 32);
    int helpLabelTextKeyLowerPart = (int)((helpLabelTextKey << 32) >>> 32);
    long arrowClickKey = callPrefixKey ^ 0x50f5b818bd69L;
    int arrowClickKeyHigherPart = (int)(arrowClickKey >>> 32);
    int arrowClickKeyLowerPart = (int)((arrowClickKey << 32) >>> 32);
    boolean isFeatureEnabled = FeatureFlags.isEnabled();
    GridBag gridBag = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);

    int firstIndex = 0;
    if (isFeatureEnabled) {
      // with the flag set, the header and the empty-list handling are skipped
      firstIndex = isExpanded ? 1 : 0;
    }
    else {
      if (isExpanded) {
        add(owner.createHelpLabel(callPrefixKeyHigherPart, callPrefixKeyLowerPart), gridBag.nextLine().insetBottom(20));
      }
      if (items.isEmpty()) {
        owner.addPathLabelStyle(owner.placeholder, collapseAttributeKey);
        return;
      }
    }

    boolean interrupted = false;
    for (int idx = firstIndex; idx < items.size(); idx++) {
      OptionItem optionItem = items.get(idx);
      JCheckBox checkBox = ConnectionSettingsPanel2.createCheckBox(optionItem.getText(), checkBoxKey);
      checkBox.setSelected(settingsStore.getBooleanValue(optionKey, optionItem.getKey()));
      checkBox.addActionListener(actionEvent -> onCheckBoxChanged(settingsStore, optionItem, checkBox, actionEvent));

      GridBag gridBag2 = gridBag.nextLine();
      if (isFeatureEnabled) {
        interrupted = true;
        break;
      }
      if (idx != items.size() - 1) {
        gridBag2 = gridBag2.insetBottom(4);
      }
      add(checkBox, gridBag2);
      if (idx == 0) {
        owner.addPathLabelStyle(checkBox, collapseAttributeKey);
      }
    }

    if (!interrupted) {
      helpPane = ConnectionSettingsPanel2.createPopupHelpPane(
        helpLabelTextKeyHigherPart, helpLabelTextKeyLowerPart,
        SettingsBundle.message(messageKeyHigherPart, decode(-153745110 - -6303, -153745110 - -11216, (int) callPrefixKey), messageKeyLowerPart),
        JBUI.Fonts.label());
      helpPane.addHyperlinkListener(new BrowserHyperlinkListener());
      helpPane.setVisible(false);
      updating.set(false);
    }

    JEditorPane summaryPane = ConnectionSettingsPanel2.createPopupHelpPane(
      helpLabelTextKeyHigherPart, helpLabelTextKeyLowerPart,
      SettingsBundle.message(messageKeyHigherPart, decode(-153745110 - -6302, 153745110 - 7885, (int) callPrefixKey), messageKeyLowerPart),
      JBUI.Fonts.label());
    summaryPane.addHyperlinkListener(new HelpPaneLinkListener(this));
    summaryPane.setFont(JBUI.Fonts.smallFont());
    iconLabel = IconLabel.create(arrowClickKeyHigherPart, arrowClickKeyLowerPart, null, AllIcons.General.ArrowRight, this::onArrowClick);

    Box box = JBBox.createHorizontalBox();
    box.add(iconLabel);
    box.add(summaryPane);
    add(box, gridBag.nextLine().insetTop(15));

    add(helpPane, gridBag.nextLine().insetTop(10));
  }

  private void updateExpanded(int optionItemKeyHigherPart, int optionItemKeyLowerPart) {
    boolean hideEverything = FeatureFlags.isEnabled();
    boolean expanded = updating.get();
    updating.set(hideEverything ? expanded : !expanded);
    if (!hideEverything) {
      if (helpPane != null) {
        helpPane.setVisible(updating.get());
      }
      if (iconLabel != null) {
        iconLabel.setIcon(updating.get() ? AllIcons.General.ArrowDown : AllIcons.General.ArrowRight);
      }
      owner.revalidate();
    }
    owner.repaint();
  }

  void onArrowClick() {
    long key = 67552140225601L ^ 0x5aa27d734b3cL;
    updateExpanded((int)(key >>> 32), (int)((key << 32) >>> 32));
  }

  private static void onCheckBoxChanged(SettingsStore settingsStore, OptionItem optionItem, JCheckBox checkBox, ActionEvent actionEvent) {
    long checkBoxActionKey = 137532295986446L ^ 0x36fc318197beL;
    settingsStore.setValue(optionItem.getKey(), checkBox.isSelected(), checkBoxActionKey);
  }

  private void rebuild(SettingsStore settingsStore, Pair<List<OptionItem>, Boolean> pair) {
    long key = 59484738616796L ^ 0x2c1c2860c8a5L;
    List<OptionItem> items = pair.getFirst();
    Boolean isExpanded = pair.getSecond();
    removeAll();
    populate(settingsStore, items, Boolean.TRUE.equals(isExpanded), key);
    owner.revalidate();
    owner.repaint();
  }

  // Decodes an entry of the packed string table once and caches it
  private static String decode(int id, int seed, int key) {
	 int index = (id ^ key ^ 0x14b0) & 0xffff;
	 if (decodedStrings[index] == null) {
		char[] chars = encodedStrings[index].toCharArray();
		int shift;
		switch (chars[0] & 0xff) {
			case 0:
				shift = 145;
				break;
			case 1:
				shift = 121;
				break;
			case 2:
				shift = 186;
				break;
			case 3:
				shift = 101;
				break;
			case 4:
				shift = 155;
				break;
			case 5:
				shift = 190;
				break;
			case 6:
				shift = 172;
				break;
			case 7:
				shift = 137;
				break;
			case 8:
				shift = 98;
				break;
			case 9:
				shift = 141;
				break;
			case 10:
				shift = 166;
				break;
			case 11:
				shift = 127;
				break;
			case 12:
				shift = 60;
				break;
			case 13:
				shift = 10;
				break;
			case 14:
				shift = 14;
				break;
			case 15:
				shift = 67;
				break;
			case 16:
				shift = 112;
				break;
			case 17:
				shift = 61;
				break;
			case 18:
				shift = 134;
				break;
			case 19:
				shift = 168;
				break;
			case 20:
				shift = 189;
				break;
			case 21:
				shift = 92;
				break;
			case 22:
				shift = 158;
				break;
			case 23:
				shift = 32;
				break;
			case 24:
				shift = 123;
				break;
			case 25:
				shift = 136;
				break;
			case 26:
				shift = 35;
				break;
			case 27:
				shift = 247;
				break;
			case 28:
				shift = 175;
				break;
			case 29:
				shift = 124;
				break;
			case 30:
				shift = 85;
				break;
			case 31:
				shift = 144;
				break;
			case 32:
				shift = 33;
				break;
			case 33:
				shift = 147;
				break;
			case 34:
				shift = 222;
				break;
			case 35:
				shift = 38;
				break;
			case 36:
				shift = 81;
				break;
			case 37:
				shift = 220;
				break;
			case 38:
				shift = 241;
				break;
			case 39:
				shift = 3;
				break;
			case 40:
				shift = 125;
				break;
			case 41:
				shift = 53;
				break;
			case 42:
				shift = 110;
				break;
			case 43:
				shift = 200;
				break;
			case 44:
				shift = 245;
				break;
			case 45:
				shift = 202;
				break;
			case 46:
				shift = 135;
				break;
			case 47:
				shift = 250;
				break;
			case 48:
				shift = 156;
				break;
			case 49:
				shift = 159;
				break;
			case 50:
				shift = 211;
				break;
			case 51:
				shift = 119;
				break;
			case 52:
				shift = 78;
				break;
			case 53:
				shift = 82;
				break;
			case 54:
				shift = 184;
				break;
			case 55:
				shift = 56;
				break;
			case 56:
				shift = 4;
				break;
			case 57:
				shift = 25;
				break;
			case 58:
				shift = 7;
				break;
			case 59:
				shift = 252;
				break;
			case 60:
				shift = 128;
				break;
			case 61:
				shift = 76;
				break;
			case 62:
				shift = 91;
				break;
			case 63:
				shift = 95;
				break;
			case 64:
				shift = 106;
				break;
			case 65:
				shift = 233;
				break;
			case 66:
				shift = 47;
				break;
			case 67:
				shift = 19;
				break;
			case 68:
				shift = 207;
				break;
			case 69:
				shift = 27;
				break;
			case 70:
				shift = 120;
				break;
			case 71:
				shift = 240;
				break;
			case 72:
				shift = 146;
				break;
			case 73:
				shift = 255;
				break;
			case 74:
				shift = 58;
				break;
			case 75:
				shift = 100;
				break;
			case 76:
				shift = 210;
				break;
			case 77:
				shift = 149;
				break;
			case 78:
				shift = 114;
				break;
			case 79:
				shift = 43;
				break;
			case 80:
				shift = 2;
				break;
			case 81:
				shift = 48;
				break;
			case 82:
				shift = 24;
				break;
			case 83:
				shift = 164;
				break;
			case 84:
				shift = 219;
				break;
			case 85:
				shift = 161;
				break;
			case 86:
				shift = 157;
				break;
			case 87:
				shift = 230;
				break;
			case 88:
				shift = 18;
				break;
			case 89:
				shift = 253;
				break;
			case 90:
				shift = 36;
				break;
			case 91:
				shift = 75;
				break;
			case 92:
				shift = 54;
				break;
			case 93:
				shift = 117;
				break;
			case 94:
				shift = 196;
				break;
			case 95:
				shift = 23;
				break;
			case 96:
				shift = 73;
				break;
			case 97:
				shift = 169;
				break;
			case 98:
				shift = 234;
				break;
			case 99:
				shift = 143;
				break;
			case 100:
				shift = 109;
				break;
			case 101:
				shift = 46;
				break;
			case 102:
				shift = 204;
				break;
			case 103:
				shift = 50;
				break;
			case 104:
				shift = 194;
				break;
			case 105:
				shift = 249;
				break;
			case 106:
				shift = 39;
				break;
			case 107:
				shift = 170;
				break;
			case 108:
				shift = 29;
				break;
			case 109:
				shift = 148;
				break;
			case 110:
				shift = 133;
				break;
			case 111:
				shift = 28;
				break;
			case 112:
				shift = 116;
				break;
			case 113:
				shift = 171;
				break;
			case 114:
				shift = 15;
				break;
			case 115:
				shift = 52;
				break;
			case 116:
				shift = 224;
				break;
			case 117:
				shift = 173;
				break;
			case 118:
				shift = 213;
				break;
			case 119:
				shift = 142;
				break;
			case 120:
				shift = 90;
				break;
			case 121:
				shift = 86;
				break;
			case 122:
				shift = 228;
				break;
			case 123:
				shift = 198;
				break;
			case 124:
				shift = 1;
				break;
			case 125:
				shift = 84;
				break;
			case 126:
				shift = 177;
				break;
			case 127:
				shift = 209;
				break;
			case 128:
				shift = 201;
				break;
			case 129:
				shift = 93;
				break;
			case 130:
				shift = 193;
				break;
			case 131:
				shift = 218;
				break;
			case 132:
				shift = 13;
				break;
			case 133:
				shift = 34;
				break;
			case 134:
				shift = 242;
				break;
			case 135:
				shift = 235;
				break;
			case 136:
				shift = 80;
				break;
			case 137:
				shift = 199;
				break;
			case 138:
				shift = 71;
				break;
			case 139:
				shift = 139;
				break;
			case 140:
				shift = 129;
				break;
			case 141:
				shift = 42;
				break;
			case 142:
				shift = 115;
				break;
			case 143:
				shift = 231;
				break;
			case 144:
				shift = 51;
				break;
			case 145:
				shift = 197;
				break;
			case 146:
				shift = 126;
				break;
			case 147:
				shift = 11;
				break;
			case 148:
				shift = 64;
				break;
			case 149:
				shift = 89;
				break;
			case 150:
				shift = 217;
				break;
			case 151:
				shift = 17;
				break;
			case 152:
				shift = 88;
				break;
			case 153:
				shift = 77;
				break;
			case 154:
				shift = 238;
				break;
			case 155:
				shift = 179;
				break;
			case 156:
				shift = 192;
				break;
			case 157:
				shift = 26;
				break;
			case 158:
				shift = 102;
				break;
			case 159:
				shift = 6;
				break;
			case 160:
				shift = 163;
				break;
			case 161:
				shift = 181;
				break;
			case 162:
				shift = 162;
				break;
			case 163:
				shift = 21;
				break;
			case 164:
				shift = 8;
				break;
			case 165:
				shift = 83;
				break;
			case 166:
				shift = 214;
				break;
			case 167:
				shift = 108;
				break;
			case 168:
				shift = 195;
				break;
			case 169:
				shift = 74;
				break;
			case 170:
				shift = 232;
				break;
			case 171:
				shift = 62;
				break;
			case 172:
				shift = 187;
				break;
			case 173:
				shift = 66;
				break;
			case 174:
				shift = 223;
				break;
			case 175:
				shift = 99;
				break;
			case 176:
				shift = 113;
				break;
			case 177:
				shift = 16;
				break;
			case 178:
				shift = 68;
				break;
			case 179:
				shift = 37;
				break;
			case 180:
				shift = 63;
				break;
			case 181:
				shift = 239;
				break;
			case 182:
				shift = 103;
				break;
			case 183:
				shift = 5;
				break;
			case 184:
				shift = 225;
				break;
			case 185:
				shift = 246;
				break;
			case 186:
				shift = 248;
				break;
			case 187:
				shift = 87;
				break;
			case 188:
				shift = 111;
				break;
			case 189:
				shift = 94;
				break;
			case 190:
				shift = 165;
				break;
			case 191:
				shift = 44;
				break;
			case 192:
				shift = 176;
				break;
			case 193:
				shift = 153;
				break;
			case 194:
				shift = 96;
				break;
			case 195:
				shift = 9;
				break;
			case 196:
				shift = 122;
				break;
			case 197:
				shift = 205;
				break;
			case 198:
				shift = 185;
				break;
			case 199:
				shift = 150;
				break;
			case 200:
				shift = 20;
				break;
			case 201:
				shift = 167;
				break;
			case 202:
				shift = 183;
				break;
			case 203:
				shift = 154;
				break;
			case 204:
				shift = 118;
				break;
			case 205:
				shift = 22;
				break;
			case 206:
				shift = 31;
				break;
			case 207:
				shift = 130;
				break;
			case 208:
				shift = 55;
				break;
			case 209:
				shift = 59;
				break;
			case 210:
				shift = 79;
				break;
			case 211:
				shift = 226;
				break;
			case 212:
				shift = 49;
				break;
			case 213:
				shift = 236;
				break;
			case 214:
				shift = 57;
				break;
			case 215:
				shift = 131;
				break;
			case 216:
				shift = 97;
				break;
			case 217:
				shift = 65;
				break;
			case 218:
				shift = 70;
				break;
			case 219:
				shift = 107;
				break;
			case 220:
				shift = 132;
				break;
			case 221:
				shift = 229;
				break;
			case 222:
				shift = 45;
				break;
			case 223:
				shift = 203;
				break;
			case 224:
				shift = 180;
				break;
			case 225:
				shift = 208;
				break;
			case 226:
				shift = 174;
				break;
			case 227:
				shift = 244;
				break;
			case 228:
				shift = 12;
				break;
			case 229:
				shift = 40;
				break;
			case 230:
				shift = 151;
				break;
			case 231:
				shift = 0;
				break;
			case 232:
				shift = 243;
				break;
			case 233:
				shift = 30;
				break;
			case 234:
				shift = 251;
				break;
			case 235:
				shift = 182;
				break;
			case 236:
				shift = 254;
				break;
			case 237:
				shift = 191;
				break;
			case 238:
				shift = 69;
				break;
			case 239:
				shift = 41;
				break;
			case 240:
				shift = 216;
				break;
			case 241:
				shift = 178;
				break;
			case 242:
				shift = 72;
				break;
			case 243:
				shift = 138;
				break;
			case 244:
				shift = 206;
				break;
			case 245:
				shift = 104;
				break;
			case 246:
				shift = 140;
				break;
			case 247:
				shift = 160;
				break;
			case 248:
				shift = 215;
				break;
			case 249:
				shift = 221;
				break;
			case 250:
				shift = 152;
				break;
			case 251:
				shift = 237;
				break;
			case 252:
				shift = 227;
				break;
			case 253:
				shift = 105;
				break;
			case 254:
				shift = 212;
				break;
			default:
				shift = 188;
				break;
		}
		int mixed = seed ^ key;
		int evenKey = (mixed & 0xff) - shift;
		if (evenKey < 0) {
			evenKey += 256;
		}
		int oddKey = ((mixed & 0xffff) >>> 8) - shift;
		if (oddKey < 0) {
			oddKey += 256;
		}
		for (int pos = 0; pos < chars.length; pos++) {
			if (pos % 2 == 0) {
				chars[pos] = (char) (chars[pos] ^ evenKey);
				evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[pos]) & 0xff;
			} else {
				chars[pos] = (char) (chars[pos] ^ oddKey);
				oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[pos]) & 0xff;
			}
		}
		decodedStrings[index] = new String(chars).intern();
	 }
	 return decodedStrings[index];

  }

  private static final String[] encodedStrings, decodedStrings;
  // Unpacks the string table: two packed parts of length-prefixed chunks, each chunk xor-masked
  static {
    String[] strings = new String[7];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '=';
    int offset = -1;
    int seed = 54;
    boolean lastPart = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int positionKey;
        switch (pos % 7) {
          case 0:
            positionKey = 49;
            break;
          case 1:
            positionKey = 105;
            break;
          case 2:
            positionKey = 49;
            break;
          case 3:
            positionKey = 11;
            break;
          case 4:
            positionKey = 44;
            break;
          case 5:
            positionKey = 104;
            break;
          default:
            positionKey = 31;
            break;
        }
        chars[pos] = (char)(chars[pos] ^ (seed ^ positionKey));
        pos++;
      } while (pos < chars.length);
      strings[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0006';
      offset = -1;
      seed = 111;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[7];
  }

}
