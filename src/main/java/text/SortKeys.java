package text;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers for matching, sorting and marking up display strings.
 */
public class SortKeys {

    /**
     * Orders text as the user's language does, ignoring case; null sorts first.
     */
    public static final Comparator<String> COMPARATOR = (a, b) -> {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        Collator collator = Collator.getInstance();
        collator.setStrength(Collator.SECONDARY);
        return collator.compare(a, b);
    };

    /**
     * True when text contains query, ignoring case; false for null text.
     */
    public static boolean matches(String text, String query) {
        if (text == null || query == null) return false;
        return text.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }

    /**
     * Equal ignoring case; two nulls are equal.
     */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }

    /**
     * text, or defaultValue when text is null or empty.
     */
    public static String orDefault(String text, String defaultValue) {
        return text != null && !text.isEmpty() ? text : defaultValue;
    }

    public static String asString(Object value) {
        return value != null ? value.toString() : null;
    }

    /**
     * A new sorted list; an empty list is returned as it is.
     */
    public static List<String> sort(List<String> list) {
        if (list.isEmpty()) return list;
        List<String> sorted = new ArrayList<>(list);
        Collections.sort(sorted, COMPARATOR);
        return sorted;
    }

    /**
     * Comma-separated, e.g. "a,b".
     */
    public static String join(List<String> parts) {
        return parts != null ? String.join(",", parts) : "";
    }

    /**
     * The comma-separated parts, trimmed, without empty ones.
     */
    public static List<String> toList(String text) {
        List<String> list = new ArrayList<>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) list.add(part.trim());
            }
        }
        return list;
    }

    /**
     * text padded with spaces on the right to width characters.
     */
    public static String pad(String text, int width) {
        StringBuilder sb = new StringBuilder(String.valueOf(text));
        while (sb.length() < width) sb.append(' ');
        return sb.toString();
    }

    public static CharSequence replacePlaceholder(String text, String placeholder, String value) {
        return text.replace(placeholder, value != null ? value : "");
    }

    /**
     * As replacePlaceholder, with each inserted value drawn in colour.
     */
    public static CharSequence replacePlaceholderHighlighted(String text, String placeholder, String value, int colour) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        String insert = value != null ? value : "";
        int start;
        while ((start = sb.toString().indexOf(placeholder)) >= 0) {
            sb.replace(start, start + placeholder.length(), insert);
            sb.setSpan(new ForegroundColorSpan(colour), start, start + insert.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    /**
     * Removes each tag pair and styles the text between them, e.g. "{{b}}x{{/b}}" gives a bold x.
     */
    public static CharSequence applyMarkup(String text, MarkupTag... tags) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        for (MarkupTag tag : tags) {
            int start;
            while ((start = sb.toString().indexOf(tag.open)) >= 0) {
                sb.delete(start, start + tag.open.length());
                int end = sb.toString().indexOf(tag.close, start);
                if (end < 0) end = sb.length();
                else sb.delete(end, end + tag.close.length());
                sb.setSpan(CharacterStyle.wrap(tag.style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sb;
    }

    public static class MarkupTag {
        final CharacterStyle style;
        final String open;
        final String close;

        public MarkupTag(CharacterStyle style, String open, String close) {
            this.style = style;
            this.open = open;
            this.close = close;
        }
    }

    public static class Fonts {
        public static CharacterStyle boldFont() {
            return new StyleSpan(Typeface.BOLD);
        }
    }
}
