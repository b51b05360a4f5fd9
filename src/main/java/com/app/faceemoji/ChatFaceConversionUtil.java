package com.app.faceemoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.lanbetia.base.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换: chat text carries faces as codes in square brackets, e.g. "[微笑]"; this turns them
 * into pictures. Unknown codes stay as text.
 */
public class ChatFaceConversionUtil {

    /** Face codes in picker order. */
    private static final String[] FACE_CODES = { "[微笑]", "[大笑]", "[害羞]", "[眨眼]", "[色]",
            "[亲亲]", "[得意]", "[流泪]", "[大哭]", "[生气]", "[惊讶]", "[疑问]", "[爱心]" };
    /** Picture of each code, same order. */
    private static final int[] FACE_RES = { R.drawable.emoji_01, R.drawable.emoji_02,
            R.drawable.emoji_03, R.drawable.emoji_04, R.drawable.emoji_05, R.drawable.emoji_06,
            R.drawable.emoji_07, R.drawable.emoji_08, R.drawable.emoji_09, R.drawable.emoji_10,
            R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13 };
    /** Size of a face inside text, in dp. */
    private static final int FACE_SIZE_DP = 20;
    /**
     * Matches a bracket pair with no bracket inside. In "[[微笑]" only "[微笑]" matches, and the stray
     * "[" stays text.
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static ChatFaceConversionUtil instance = null;
    /**
     * Insertion order gives picker order for getFaceCodes and the search order in
     * faceCodeLengthBefore.
     */
    private final Map<String, Integer> faces = new LinkedHashMap<String, Integer>();

    private ChatFaceConversionUtil() {
        // FACE_RES must have at least as many entries as FACE_CODES, or this throws.
        for (int i = 0; i < FACE_CODES.length; i++) {
            faces.put(FACE_CODES[i], FACE_RES[i]);
        }
    }

    public static synchronized ChatFaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new ChatFaceConversionUtil();
        }
        return instance;
    }

    /**
     * The text with every known face code shown as its picture; null gives an empty string.
     */
    public SpannableString getExpressionString(Context ctx, String text) {
        // The span covers the code, so the text still holds the code and only the display changes.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        Matcher matcher = FACE_PATTERN.matcher(spannable);
        while (matcher.find()) {
            Integer resId = faces.get(matcher.group());
            if (resId != null) {
                spannable.setSpan(new ImageSpan(getFaceDrawable(ctx, resId), ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Codes of all faces, in picker order.
     */
    List<String> getFaceCodes() {
        return new ArrayList<String>(faces.keySet());
    }

    /**
     * Picture of a face code, or 0 for an unknown code.
     */
    int getFaceRes(String code) {
        Integer resId = faces.get(code);
        return resId == null ? 0 : resId;
    }

    /**
     * Length of the face code that ends exactly at end in text, or 0 if none does.
     */
    int faceCodeLengthBefore(CharSequence text, int end) {
        // Every face code ends in ']', so any other last character needs no search.
        if (end <= 0 || text.charAt(end - 1) != ']') {
            return 0;
        }
        for (String code : faces.keySet()) {
            int start = end - code.length();
            // The check start >= 0 skips codes longer than the text before end. In "好[微笑]" with
            // end 5, "[微笑]" starts at 1 and 4 is returned.
            if (start >= 0 && code.contentEquals(text.subSequence(start, end))) {
                return code.length();
            }
        }
        return 0;
    }

    private Drawable getFaceDrawable(Context ctx, int resId) {
        Drawable drawable = ctx.getResources().getDrawable(resId);
        // For example, 20 dp at density 2.0 gives 40 px, and at 1.5 gives 30 px.
        int size = (int) (FACE_SIZE_DP * ctx.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
