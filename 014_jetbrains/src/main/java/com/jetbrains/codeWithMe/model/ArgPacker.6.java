package com.jetbrains.codeWithMe.model;

/**
 * Argument-packing helpers, which gather their arguments into Object arrays,
 * and the routine that decodes entries of the encoded string table.
 */
public class ArgPacker {
    /**
     * The slots of decodedStrings correspond one to one with encodedStrings. Both are indexed by
     * the same value in decryptString.
     */
    private static final Object[] objectCache;
    private static final String[] names;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    /**
     * Each packArgs overload returns a new array with the arguments in call order. Primitive
     * arguments are boxed to their wrapper types, and null object arguments are stored as null.
     */
    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(long arg0, boolean arg1, Object arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, int arg1, boolean arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, boolean arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, Object arg3, boolean arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, int arg5, Object arg6, Object arg7, boolean arg8) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, Object arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, boolean arg4, long arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, int arg3, int arg4, boolean arg5, Object arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(int arg0, int arg1, Object arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, boolean arg5, Object arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, char arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, Object arg5, int arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, Object arg3, int arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, int arg1, long arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, long arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(long arg0, char arg1) {
        return new Object[]{arg0, arg1};
    }

    public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, int arg4, int arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, int arg1, Object arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, byte arg1) {
        return new Object[]{arg0, arg1};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, byte arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, long arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, int arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(long arg0, int arg1, Object arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, boolean arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, long arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, long arg2, int arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, long arg3, Object arg4, int arg5, Object arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, int arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(long arg0, int arg1, int arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, long arg2, Object arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, long arg1, Object arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, long arg1, Object arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, long arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(boolean arg0, int arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, boolean arg1, int arg2, int arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(long arg0, boolean arg1, Object arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(boolean arg0, int arg1, Object arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, char arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, int arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, int arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(long arg0, Object arg1, byte arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(long arg0, boolean arg1, int arg2, Object arg3, int arg4, int arg5, byte arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(long arg0, boolean arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(byte arg0, long arg1) {
        return new Object[]{arg0, arg1};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, Object arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(long arg0, int arg1, int arg2, Object arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, long arg1, int arg2, int arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, long arg1, int arg2, int arg3, Object arg4, int arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, long arg1, char arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    // Decodes the table entry selected by id with the given key and caches the result.
    private static String decryptString(int id, int key) {
        // Only the low 16 bits of id pick the entry, so the index is always 0..65535. For example,
        // id 0x6927 gives entry 0 and id 0x6926 gives entry 1. An id whose index is beyond the
        // table length throws ArrayIndexOutOfBoundsException.
        int index = (id ^ 0x6927) & 0xffff;
        // A null slot means the entry has not been decoded yet. Once filled, the slot is returned
        // as is, so a later call with a different key still gets the first result.
        if (decodedStrings[index] == null) {
            // The entry must be non-empty, because chars[0] is read below. An empty entry throws
            // ArrayIndexOutOfBoundsException.
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // Only the low 8 bits of the first char select the seed, so chars differing only above
            // bit 7 share a seed. The value 255 falls to the default branch.
            switch (chars[0] & 255) {
                case 0:
                    seed = 223;
                    break;
                case 1:
                    seed = 28;
                    break;
                case 2:
                    seed = 203;
                    break;
                case 3:
                    seed = 139;
                    break;
                case 4:
                    seed = 15;
                    break;
                case 5:
                    seed = 104;
                    break;
                case 6:
                    seed = 152;
                    break;
                case 7:
                    seed = 164;
                    break;
                case 8:
                    seed = 33;
                    break;
                case 9:
                    seed = 88;
                    break;
                case 10:
                    seed = 148;
                    break;
                case 11:
                    seed = 8;
                    break;
                case 12:
                    seed = 180;
                    break;
                case 13:
                    seed = 75;
                    break;
                case 14:
                    seed = 173;
                    break;
                case 15:
                    seed = 249;
                    break;
                case 16:
                    seed = 102;
                    break;
                case 17:
                    seed = 163;
                    break;
                case 18:
                    seed = 133;
                    break;
                case 19:
                    seed = 78;
                    break;
                case 20:
                    seed = 37;
                    break;
                case 21:
                    seed = 171;
                    break;
                case 22:
                    seed = 182;
                    break;
                case 23:
                    seed = 103;
                    break;
                case 24:
                    seed = 119;
                    break;
                case 25:
                    seed = 246;
                    break;
                case 26:
                    seed = 170;
                    break;
                case 27:
                    seed = 100;
                    break;
                case 28:
                    seed = 158;
                    break;
                case 29:
                    seed = 135;
                    break;
                case 30:
                    seed = 226;
                    break;
                case 31:
                    seed = 106;
                    break;
                case 32:
                    seed = 39;
                    break;
                case 33:
                    seed = 116;
                    break;
                case 34:
                    seed = 83;
                    break;
                case 35:
                    seed = 113;
                    break;
                case 36:
                    seed = 94;
                    break;
                case 37:
                    seed = 114;
                    break;
                case 38:
                    seed = 91;
                    break;
                case 39:
                    seed = 4;
                    break;
                case 40:
                    seed = 183;
                    break;
                case 41:
                    seed = 14;
                    break;
                case 42:
                    seed = 10;
                    break;
                case 43:
                    seed = 150;
                    break;
                case 44:
                    seed = 227;
                    break;
                case 45:
                    seed = 59;
                    break;
                case 46:
                    seed = 211;
                    break;
                case 47:
                    seed = 210;
                    break;
                case 48:
                    seed = 48;
                    break;
                case 49:
                    seed = 68;
                    break;
                case 50:
                    seed = 189;
                    break;
                case 51:
                    seed = 26;
                    break;
                case 52:
                    seed = 176;
                    break;
                case 53:
                    seed = 172;
                    break;
                case 54:
                    seed = 6;
                    break;
                case 55:
                    seed = 31;
                    break;
                case 56:
                    seed = 245;
                    break;
                case 57:
                    seed = 219;
                    break;
                case 58:
                    seed = 131;
                    break;
                case 59:
                    seed = 3;
                    break;
                case 60:
                    seed = 236;
                    break;
                case 61:
                    seed = 111;
                    break;
                case 62:
                    seed = 25;
                    break;
                case 63:
                    seed = 209;
                    break;
                case 64:
                    seed = 36;
                    break;
                case 65:
                    seed = 213;
                    break;
                case 66:
                    seed = 243;
                    break;
                case 67:
                    seed = 251;
                    break;
                case 68:
                    seed = 197;
                    break;
                case 69:
                    seed = 253;
                    break;
                case 70:
                    seed = 254;
                    break;
                case 71:
                    seed = 22;
                    break;
                case 72:
                    seed = 225;
                    break;
                case 73:
                    seed = 221;
                    break;
                case 74:
                    seed = 240;
                    break;
                case 75:
                    seed = 7;
                    break;
                case 76:
                    seed = 165;
                    break;
                case 77:
                    seed = 57;
                    break;
                case 78:
                    seed = 74;
                    break;
                case 79:
                    seed = 154;
                    break;
                case 80:
                    seed = 191;
                    break;
                case 81:
                    seed = 208;
                    break;
                case 82:
                    seed = 89;
                    break;
                case 83:
                    seed = 147;
                    break;
                case 84:
                    seed = 166;
                    break;
                case 85:
                    seed = 92;
                    break;
                case 86:
                    seed = 159;
                    break;
                case 87:
                    seed = 220;
                    break;
                case 88:
                    seed = 82;
                    break;
                case 89:
                    seed = 54;
                    break;
                case 90:
                    seed = 41;
                    break;
                case 91:
                    seed = 96;
                    break;
                case 92:
                    seed = 19;
                    break;
                case 93:
                    seed = 95;
                    break;
                case 94:
                    seed = 52;
                    break;
                case 95:
                    seed = 160;
                    break;
                case 96:
                    seed = 169;
                    break;
                case 97:
                    seed = 13;
                    break;
                case 98:
                    seed = 2;
                    break;
                case 99:
                    seed = 187;
                    break;
                case 100:
                    seed = 108;
                    break;
                case 101:
                    seed = 194;
                    break;
                case 102:
                    seed = 186;
                    break;
                case 103:
                    seed = 200;
                    break;
                case 104:
                    seed = 230;
                    break;
                case 105:
                    seed = 232;
                    break;
                case 106:
                    seed = 214;
                    break;
                case 107:
                    seed = 193;
                    break;
                case 108:
                    seed = 162;
                    break;
                case 109:
                    seed = 247;
                    break;
                case 110:
                    seed = 107;
                    break;
                case 111:
                    seed = 177;
                    break;
                case 112:
                    seed = 56;
                    break;
                case 113:
                    seed = 87;
                    break;
                case 114:
                    seed = 190;
                    break;
                case 115:
                    seed = 124;
                    break;
                case 116:
                    seed = 198;
                    break;
                case 117:
                    seed = 123;
                    break;
                case 118:
                    seed = 149;
                    break;
                case 119:
                    seed = 98;
                    break;
                case 120:
                    seed = 58;
                    break;
                case 121:
                    seed = 67;
                    break;
                case 122:
                    seed = 128;
                    break;
                case 123:
                    seed = 110;
                    break;
                case 124:
                    seed = 42;
                    break;
                case 125:
                    seed = 21;
                    break;
                case 126:
                    seed = 79;
                    break;
                case 127:
                    seed = 255;
                    break;
                case 128:
                    seed = 224;
                    break;
                case 129:
                    seed = 120;
                    break;
                case 130:
                    seed = 16;
                    break;
                case 131:
                    seed = 228;
                    break;
                case 132:
                    seed = 50;
                    break;
                case 133:
                    seed = 53;
                    break;
                case 134:
                    seed = 101;
                    break;
                case 135:
                    seed = 204;
                    break;
                case 136:
                    seed = 179;
                    break;
                case 137:
                    seed = 151;
                    break;
                case 138:
                    seed = 188;
                    break;
                case 139:
                    seed = 141;
                    break;
                case 140:
                    seed = 35;
                    break;
                case 141:
                    seed = 181;
                    break;
                case 142:
                    seed = 125;
                    break;
                case 143:
                    seed = 40;
                    break;
                case 144:
                    seed = 60;
                    break;
                case 145:
                    seed = 244;
                    break;
                case 146:
                    seed = 66;
                    break;
                case 147:
                    seed = 73;
                    break;
                case 148:
                    seed = 70;
                    break;
                case 149:
                    seed = 72;
                    break;
                case 150:
                    seed = 174;
                    break;
                case 151:
                    seed = 157;
                    break;
                case 152:
                    seed = 61;
                    break;
                case 153:
                    seed = 134;
                    break;
                case 154:
                    seed = 62;
                    break;
                case 155:
                    seed = 112;
                    break;
                case 156:
                    seed = 201;
                    break;
                case 157:
                    seed = 97;
                    break;
                case 158:
                    seed = 130;
                    break;
                case 159:
                    seed = 93;
                    break;
                case 160:
                    seed = 30;
                    break;
                case 161:
                    seed = 12;
                    break;
                case 162:
                    seed = 252;
                    break;
                case 163:
                    seed = 238;
                    break;
                case 164:
                    seed = 38;
                    break;
                case 165:
                    seed = 5;
                    break;
                case 166:
                    seed = 144;
                    break;
                case 167:
                    seed = 49;
                    break;
                case 168:
                    seed = 64;
                    break;
                case 169:
                    seed = 205;
                    break;
                case 170:
                    seed = 65;
                    break;
                case 171:
                    seed = 229;
                    break;
                case 172:
                    seed = 77;
                    break;
                case 173:
                    seed = 217;
                    break;
                case 174:
                    seed = 196;
                    break;
                case 175:
                    seed = 146;
                    break;
                case 176:
                    seed = 237;
                    break;
                case 177:
                    seed = 80;
                    break;
                case 178:
                    seed = 142;
                    break;
                case 179:
                    seed = 29;
                    break;
                case 180:
                    seed = 118;
                    break;
                case 181:
                    seed = 185;
                    break;
                case 182:
                    seed = 168;
                    break;
                case 183:
                    seed = 17;
                    break;
                case 184:
                    seed = 178;
                    break;
                case 185:
                    seed = 192;
                    break;
                case 186:
                    seed = 63;
                    break;
                case 187:
                    seed = 27;
                    break;
                case 188:
                    seed = 155;
                    break;
                case 189:
                    seed = 175;
                    break;
                case 190:
                    seed = 69;
                    break;
                case 191:
                    seed = 143;
                    break;
                case 192:
                    seed = 231;
                    break;
                case 193:
                    seed = 242;
                    break;
                case 194:
                    seed = 46;
                    break;
                case 195:
                    seed = 129;
                    break;
                case 196:
                    seed = 18;
                    break;
                case 197:
                    seed = 212;
                    break;
                case 198:
                    seed = 81;
                    break;
                case 199:
                    seed = 121;
                    break;
                case 200:
                    seed = 161;
                    break;
                case 201:
                    seed = 122;
                    break;
                case 202:
                    seed = 47;
                    break;
                case 203:
                    seed = 167;
                    break;
                case 204:
                    seed = 137;
                    break;
                case 205:
                    seed = 84;
                    break;
                case 206:
                    seed = 235;
                    break;
                case 207:
                    seed = 43;
                    break;
                case 208:
                    seed = 184;
                    break;
                case 209:
                    seed = 0;
                    break;
                case 210:
                    seed = 71;
                    break;
                case 211:
                    seed = 115;
                    break;
                case 212:
                    seed = 132;
                    break;
                case 213:
                    seed = 32;
                    break;
                case 214:
                    seed = 199;
                    break;
                case 215:
                    seed = 233;
                    break;
                case 216:
                    seed = 136;
                    break;
                case 217:
                    seed = 24;
                    break;
                case 218:
                    seed = 109;
                    break;
                case 219:
                    seed = 216;
                    break;
                case 220:
                    seed = 138;
                    break;
                case 221:
                    seed = 156;
                    break;
                case 222:
                    seed = 23;
                    break;
                case 223:
                    seed = 126;
                    break;
                case 224:
                    seed = 105;
                    break;
                case 225:
                    seed = 9;
                    break;
                case 226:
                    seed = 90;
                    break;
                case 227:
                    seed = 215;
                    break;
                case 228:
                    seed = 218;
                    break;
                case 229:
                    seed = 11;
                    break;
                case 230:
                    seed = 127;
                    break;
                case 231:
                    seed = 195;
                    break;
                case 232:
                    seed = 45;
                    break;
                case 233:
                    seed = 55;
                    break;
                case 234:
                    seed = 248;
                    break;
                case 235:
                    seed = 206;
                    break;
                case 236:
                    seed = 20;
                    break;
                case 237:
                    seed = 117;
                    break;
                case 238:
                    seed = 239;
                    break;
                case 239:
                    seed = 222;
                    break;
                case 240:
                    seed = 76;
                    break;
                case 241:
                    seed = 99;
                    break;
                case 242:
                    seed = 241;
                    break;
                case 243:
                    seed = 207;
                    break;
                case 244:
                    seed = 1;
                    break;
                case 245:
                    seed = 202;
                    break;
                case 246:
                    seed = 51;
                    break;
                case 247:
                    seed = 86;
                    break;
                case 248:
                    seed = 140;
                    break;
                case 249:
                    seed = 250;
                    break;
                case 250:
                    seed = 145;
                    break;
                case 251:
                    seed = 44;
                    break;
                case 252:
                    seed = 34;
                    break;
                case 253:
                    seed = 85;
                    break;
                case 254:
                    seed = 234;
                    break;
                default:
                    seed = 153;
                    break;
            }

            // The subtraction wraps into 0..255. For example, key 0x1234 with seed 64 gives 0x34 -
            // 64 = 52 - 64 = -12, which becomes 244.
            int lowKey = (key & 255) - seed;
            if (lowKey < 0) {
                lowKey += 256;
            }

            // Only bits 8..15 of key feed this half, and bits above 15 are dropped. For example,
            // key 0x1234 with seed 64 gives 0x12 - 64 = 18 - 64 = -46, which becomes 210.
            int highKey = ((key & 0xffff) >>> 8) - seed;
            if (highKey < 0) {
                highKey += 256;
            }

            // The first char is decoded along with the rest. It is used above only to choose the
            // seed.
            for (int pos = 0; pos < chars.length; ++pos) {
                char ch = chars[pos];
                // Even positions use the low-key stream and odd positions the high-key stream. The
                // two streams advance independently of each other.
                if (pos % 2 == 0) {
                    // XOR with a value in 0..255 can change only the low byte of the char. The
                    // upper byte passes through unchanged.
                    chars[pos] = (char) (ch ^ lowKey);
                    // The next key is the old key rotated right by 3 within 8 bits, XORed with the
                    // char just decoded. For example, lowKey 1 rotates to 32. The result depends
                    // on every earlier output of the same parity, so positions must be processed
                    // in order.
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[pos]) & 255;
                } else {
                    // This mirrors the even-position step, using the high-byte stream.
                    chars[pos] = (char) (ch ^ highKey);
                    // The & 255 keeps the key in 0..255 after the left shift.
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[pos]) & 255;
                }
            }

            // Interning makes equal decoded texts share one String instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
