package app.helper;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small readers of the HTML in a news body.
 */
public class HtmlUtils {

    /**
     * Three alternatives: a double-quoted value, a single-quoted value, or a bare value up to a
     * space or '>'; exactly one group matches. \b after img stops tags such as <imgx.
     */
    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    /**
     * Closing p tags, br tags and opening p tags with any attributes all act as breaks.
     */
    private static final Pattern PARAGRAPH_BREAK = Pattern.compile(
            "</p\\s*>|<br\\s*/?>|<p\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    /** The src of every img tag, in document order. A null body gives an empty list. */
    public static ArrayList<String> extractImageUrls(String html) {
        ArrayList<String> urls = new ArrayList<String>();
        if (html == null) {
            return urls;
        }
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            // The src is returned as written, so entities such as &amp; stay undecoded.
            String src = matcher.group(1) != null ? matcher.group(1)
                    : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            urls.add(src);
        }
        return urls;
    }

    /**
     * The body split at paragraph and line-break tags; each part keeps its inner HTML, trimmed, and
     * empty parts are dropped.
     */
    public static ArrayList<String> splitParagraphs(String html) {
        ArrayList<String> paragraphs = new ArrayList<String>();
        if (html == null) {
            return paragraphs;
        }
        // split drops trailing empty strings, and the length check drops the leading and
        // whitespace-only ones.
        for (String part : PARAGRAPH_BREAK.split(html)) {
            String text = part.trim();
            if (text.length() > 0) {
                paragraphs.add(text);
            }
        }
        return paragraphs;
    }
}
