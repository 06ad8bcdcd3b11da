/*
 * Reads an int of image flags whose low four bits hold a type; when the 0x100 bit is set, every
 * type test returns false.
 */
package com.qihoo.render.common.mt;

public class ImageFlags {

    public static final int TYPE_MASK = 0xf;
    public static final int FLAG_SET = 0x100;

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public static boolean isDecodable(int flags)
    {
        if(isFlagSet(flags)) {
            return false;
        }
        int type = flags & TYPE_MASK;
        // Types 1 through 5 count as decodable; 0, 6 and higher do not. Example: 0x12 masks to
        // type 2 and passes, while 0x102 fails on the flag bit.
        return type >= TYPE_1 && type < TYPE_6;
    }

    public static boolean isTypeTwo(int flags) {
        if(isFlagSet(flags)) {
            return false;
        }
        return TYPE_2 == (flags & TYPE_MASK);
    }

    public static boolean isTypeFour(int flags) {
        if(isFlagSet(flags)) {
            return false;
        }
        return TYPE_4 == (flags & TYPE_MASK);
    }

    public static boolean isTypeFive(int flags) {
        if(isFlagSet(flags)) {
            return false;
        }
        return TYPE_5 == (flags & TYPE_MASK);
    }

    public static boolean isFlagSet(int flags) {
        // 256 is FLAG_SET.
        return (flags & 256) != 0;
    }
}
