package com.caltaren.smp.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.caltaren.smp.widget.CustomToast;

/**
 * Keeps emoji out of text fields.
 */
public class EditInputEmojiLimitUtil {

    /**
     * An input filter that drops emoji from typed or pasted text and tells the user so.
     */
    public static InputFilter mLimitEmoji(final Context context) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = null;
                int i = start;
                while (i < end) {
                    int codePoint = Character.codePointAt(source, i);
                    int length = Character.charCount(codePoint);
                    if (isEmoji(codePoint)) {
                        if (kept == null) {
                            kept = new StringBuilder(source.subSequence(start, i));
                        }
                    } else if (kept != null) {
                        kept.appendCodePoint(codePoint);
                    }
                    i += length;
                }
                if (kept == null) {
                    return null;
                }
                CustomToast.showToast(context, "不支持输入表情符号");
                return kept.toString();
            }
        };
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)     // pictographs, emoticons, transport, flags
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)   // miscellaneous symbols, dingbats
                || (codePoint >= 0x2B00 && codePoint <= 0x2BFF)   // arrows and stars
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)   // variation selectors
                || codePoint == 0x200D                            // zero-width joiner
                || codePoint == 0x20E3                            // keycap
                || (codePoint >= 0xE0020 && codePoint <= 0xE007F); // tag characters
    }
}
