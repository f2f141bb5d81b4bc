/*
 * Helps pick a subtitle text's encoding. decode tries a charset strictly, and score rates how
 * plausible the decoded text is for a language, so that decodings can be ranked against each
 * other.
 */
package tv.fenmelio.android.data;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class OpenSubtitlesApiKt {

    /**
     * Decodes the bytes strictly, returning null when they are not valid in the given charset.
     */
    public static final String decode(byte[] $this$decode, Charset charset) {
        Object decoded;
        try {
            // REPORT makes bad bytes throw instead of becoming U+FFFD, so a wrong charset fails
            // outright rather than yielding garbled text.
            decoded = charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap($this$decode)).toString();
        } catch (Throwable th) {
            decoded = ResultKt.createFailure(th);
        }
        // A caught failure ends up as a Result.Failure instance and is returned as null; a successful
        // decode is returned unchanged.
        return (String) (decoded instanceof Result.Failure ? null : decoded);
    }

    /**
     * Scores how much the text looks like real subtitle text in the given language.
     */
    public static final int score(String text, String language) {
        // ku and ckb count as both Arabic-script and Kurdish, so they collect the larger bonus in
        // both character groups.
        boolean isArabic = language.equals("ar") || language.equals("fa") || language.equals("ur") || language.equals("ku") || language.equals("ckb");
        boolean isKurdish = language.equals("ku") || language.equals("ckb");
        int total = 0;
        // Any "-->" arrow, as used on SRT and VTT timing lines, adds a flat 500.
        if (StringsKt.contains(text, "-->", false)) {
            total += 500;
        }
        for (int index = 0; index < text.length(); index++) {
            char ch = text.charAt(index);
            // U+FFFD and NUL are typical of a wrong decoding and cost 100 each.
            if (ch != 65533 && ch != 0) {
                // Control characters other than CR, LF and tab, and the C1 range 127 to 159, cost
                // 20 each.
                if ((ch < ' ' && !StringsKt.contains("\r\n\t", ch, false)) || (ch >= 127 && ch < 160)) {
                    total += -20;
                } else if ((ch >= 1536 && ch < 1792) || (ch >= 1872 && ch < 1920) || (ch >= 2208 && ch < 2304)) {
                    total += isArabic ? 8 : 1;
                } else if (StringsKt.contains("\u00c7\u00e7\u00ca\u00ea\u00ce\u00ee\u015e\u015f\u00db\u00fb", ch, false)) {
                    total += isKurdish ? 12 : 2;
                } else {
                    // Any other letter or digit adds 1, while spaces and punctuation add nothing.
                    total += Character.isLetterOrDigit(ch) ? 1 : 0;
                }
            } else {
                total += -100;
            }
        }
        return total;
    }
}
