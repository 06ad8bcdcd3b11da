/*
 * Produces successive ten-letter slice ids by counting in base 26 over 'a' to 'z'; the seed ends
 * in '`', the character before 'a', so the first id is "aaaaaaaaaa".
 */
package com.media.editor.xunfeiWebapi.util;

public class SliceIdGenerator {

    private static final String INIT_STR = "aaaaaaaaa`";
    private int length = 0;
    private char[] ch;

    public SliceIdGenerator() {
        length = 10;
        ch = INIT_STR.toCharArray();
    }

    /**
     * 获取下一个分片id
     * @return      分片id
     */
    public String getNextSliceId() {
        int position = length - 1;
        int count = 0;
        while (count < length && position >= 0) {
            if (ch[position] != 'z') {
                ch[position]++;
                break;
            } else {
                ch[position] = 'a';
            }
            position--;
            count++;

        }
        return new String(ch);

    }

}
