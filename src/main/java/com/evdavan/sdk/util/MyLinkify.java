/*
 * Turns web addresses, email addresses and phone numbers in text into URLSpans whose click handler
 * passes the url to a caller-supplied UrlClickListener in place of URLSpan's default action.
 * linkify first strips every existing URLSpan and gathers matches for each flag set in the mask
 * into LinkSpec records. It then sorts them, drops overlaps and sets one span per remaining link.
 * addLinks does the same for a single caller-given pattern and scheme, without removing old spans
 * or resolving overlaps. The TextView variants also switch the view to LinkMovementMethod when
 * links were added, so taps reach the spans.
 */
package com.evdavan.sdk.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class MyLinkify {

    /**
     * These flags are tested as a bitmask with &. Each flag is a separate bit, so they can be
     * combined with |.
     */
    public static final int webUrlFlag = 1;
    public static final int emailFlag = 2;
    /**
     * A combined mask such as 6, emailFlag | phoneFlag, skips the web pass entirely.
     */
    public static final int phoneFlag = 4;

    /**
     * minDigitsFilter rejects phone matches with fewer digits than this, so 12-34, with four
     * digits, stays plain text.
     */
    private static final int minPhoneDigits = 5;

    /**
     * Receives the url built by makeUrl, scheme prefix included. With a null listener, clicking a
     * created span does nothing.
     */
    public static interface UrlClickListener {
        void onUrlClick(String url);
    }

    /**
     * Rejects matches that directly follow an '@'.
     */
    public static final Linkify.MatchFilter noAtPrefixFilter = new Linkify.MatchFilter() {
        @Override
        public final boolean acceptMatch(CharSequence cs, int start, int end) {
            // A match at index 0 has no preceding character and is accepted. The check keeps the
            // part after an email's '@' from becoming a separate web link.
            if (start == 0) return true;
            return cs.charAt(start - 1) != '@';
        }
    };

    /**
     * Accepts matches that contain at least {@link #minPhoneDigits} digits.
     */
    public static final Linkify.MatchFilter minDigitsFilter = new Linkify.MatchFilter() {
        @Override
        public final boolean acceptMatch(CharSequence cs, int start, int end) {
            int digitCount = 0;
            for (int currentIndex = start; currentIndex < end; currentIndex++) {
                if (Character.isDigit(cs.charAt(currentIndex))) {
                    digitCount++;
                    // Returns as soon as the fifth digit is seen, so the rest of the match is not
                    // scanned.
                    if (digitCount >= minPhoneDigits) return true;
                }
            }
            return false;
        }
    };

    /**
     * Keeps only the digits and '+' of the match.
     */
    public static final Linkify.TransformFilter digitsOnlyTransform = new Linkify.TransformFilter() {
        @Override
        public final String transformUrl(final Matcher match, String url) {
            // Drops spaces, dashes and brackets before tel: is prefixed, so (12) 345-678 becomes
            // 12345678.
            return Patterns.digitsAndPlusOnly(match);
        }
    };

    /**
     * Installs LinkMovementMethod only when the view lacks one and its links are clickable.
     * Without it, taps on the spans would not reach URLSpan.onClick.
     */
    private static final void enableLinkMovement(TextView view) {
        MovementMethod m = view.getMovementMethod();
        if ((m == null || !(m instanceof LinkMovementMethod))
                && view.getLinksClickable()) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    public static final boolean linkify(TextView view, int mask, final UrlClickListener urlClickListener) {
        // An empty mask returns before the text is touched, so existing spans stay in place.
        if (mask == 0) {
            return false;
        }

        CharSequence text = view.getText();

        // Spannable text is changed in place and needs no setText. Plain text is copied into a
        // SpannableString, which is set back only when links were found.
        if (text instanceof Spannable) {
            if (linkify((Spannable) text, mask, urlClickListener)) {
                enableLinkMovement(view);
                return true;
            }
            return false;
        } else {
            SpannableString spannable = SpannableString.valueOf(text);
            if (linkify(spannable, mask, urlClickListener)) {
                enableLinkMovement(view);
                view.setText(spannable);

                return true;
            }
        }

        return false;
    }


    public static final boolean linkify(Spannable text, int mask, final UrlClickListener urlClickListener) {
        if (mask == 0) {
            return false;
        }
        // Removing every URLSpan first keeps a repeated call from stacking duplicates. It also
        // discards spans that addLinks or other code added earlier.
        URLSpan[] old = text.getSpans(0, text.length(), URLSpan.class);

        for (int i = old.length - 1; i >= 0; i--) {

            text.removeSpan(old[i]);
        }

        ArrayList<LinkSpec> links = new ArrayList<LinkSpec>();

        // When two matches cover the same start and end, the stable sort keeps gather order and
        // removeOverlaps drops the later one, so a web match beats an email match over the same
        // text.
        if ((mask & webUrlFlag) != 0) {
            gatherMatches(links, text, Patterns.WEB_URL,
                    new String[]{"http://", "https://", "rtsp://"},
                    noAtPrefixFilter, null);
        }

        if ((mask & emailFlag) != 0) {
            gatherMatches(links, text, Patterns.EMAIL_ADDRESS,
                    new String[]{"mailto:"},
                    null, null);
        }

        if ((mask & phoneFlag) != 0) {
            gatherMatches(links, text, Patterns.PHONE,
                    new String[]{"tel:"},
                    minDigitsFilter, digitsOnlyTransform);
        }

        // removeOverlaps never empties a non-empty list, so false below means no enabled pattern
        // produced an accepted match. The old spans stay removed even then.
        removeOverlaps(links);

        if (links.size() == 0) {
            return false;
        }

        for (LinkSpec link : links) {
            addUrlSpan(link.url, link.start, link.end, text, urlClickListener);
        }

        return true;
    }

    public static final void addLinks(TextView text, Pattern pattern, String scheme) {
        addLinks(text, pattern, scheme, null, null);
    }

    /**
     * Copies the view text into a new SpannableString and sets it back only if something was
     * linked. These spans get no listener, so clicking them does nothing.
     */
    public static final void addLinks(TextView text, Pattern pattern, String scheme,
                                      Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter) {
        SpannableString spannable = SpannableString.valueOf(text.getText());

        if (addLinks(spannable, pattern, scheme, matchFilter, transformFilter, null)) {
            text.setText(spannable);
            enableLinkMovement(text);
        }
    }

    public static final boolean addLinks(Spannable text, Pattern pattern, String scheme) {
        return addLinks(text, pattern, scheme, null, null, null);
    }

    /**
     * Scans the text of the spannable and sets spans for all matches of the pattern.
     */
    public static final boolean addLinks(Spannable text, Pattern pattern, String scheme,
                                         Linkify.MatchFilter matchFilter, Linkify.TransformFilter transformFilter, final UrlClickListener urlClickListener) {
        boolean linked = false;

        // The lower-cased scheme is the only prefix offered to makeUrl. With a null scheme the
        // prefix is empty, which every url starts with, so the matched text is used as the url
        // unchanged.
        String prefix = (scheme == null) ? "" : scheme.toLowerCase(Locale.ROOT);
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            // Unlike linkify, existing URLSpans are kept and no overlap pass runs, so new spans
            // can sit on top of older ones.
            if (matchFilter == null || matchFilter.acceptMatch(text, start, end)) {
                String url = makeUrl(matcher.group(0), new String[]{prefix}, matcher,
                        transformFilter);
                addUrlSpan(url, start, end, text, urlClickListener);
                linked = true;
            }
        }

        return linked;
    }

    /**
     * Sets a span for the url.
     */
    private static final void addUrlSpan(final String url, int start, int end, Spannable text
            , final UrlClickListener urlClickListener) {
        // The anonymous subclass replaces URLSpan's click handling, so the url only goes to the
        // listener. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the link outside
        // it.
        text.setSpan(new URLSpan(url) {
            @Override
            public void onClick(View widget) {
                if (null != urlClickListener) {
                    urlClickListener.onUrlClick(url);
                }
            }
        }, start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Prefixes the url with the first prefix unless it already starts with one of them.
     */
    private static final String makeUrl(String url, String[] prefixes, Matcher matcher,
                                        Linkify.TransformFilter transformFilter) {
        // The transform runs before the prefix check, so a phone match is first cut to digits and
        // plus signs and only then gets tel: prepended.
        if (transformFilter != null) {
            url = transformFilter.transformUrl(matcher, url);
        }

        boolean hasPrefix = false;

        for (int i = 0; i < prefixes.length; i++) {
            if (url.regionMatches(true, 0, prefixes[i], 0,
                    prefixes[i].length())) {
                hasPrefix = true;
                // Fix capitalization if necessary
                if (!url.regionMatches(false, 0, prefixes[i], 0, prefixes[i].length())) {
                    url = prefixes[i] + url.substring(prefixes[i].length());
                }
                break;
            }
        }

        if (!hasPrefix) {
            url = prefixes[0] + url;
        }

        return url;
    }

    /**
     * Gathers all matches of the pattern into links.
     */
    private static final void gatherMatches(ArrayList<LinkSpec> links, Spannable text,
                                            Pattern pattern, String[] schemes,
                                            Linkify.MatchFilter matchFilter,
                                            Linkify.TransformFilter transformFilter) {
        // Only collects matches, in scan order; overlaps between patterns are resolved later by
        // removeOverlaps.
        Matcher m = pattern.matcher(text);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            if (matchFilter == null || matchFilter.acceptMatch(text, start, end)) {
                LinkSpec spec = new LinkSpec();
                String url = makeUrl(m.group(0), schemes, m, transformFilter);

                spec.url = url;
                spec.start = start;
                spec.end = end;

                links.add(spec);
            }
        }
    }

    /**
     * Finds and appends links for all found addresses in the spannable.
     */
    private static final void gatherAddresses(ArrayList<LinkSpec> links,
                                              Spannable s) {
        String string = s.toString();
        String address;
        int base = 0;

        while ((address = WebView.findAddress(string)) != null) {
            int start = string.indexOf(address);

            if (start < 0) {
                break;
            }

            LinkSpec spec = new LinkSpec();
            int length = address.length();
            int end = start + length;

            spec.start = base + start;
            base += end;
            spec.end = base;
            string = string.substring(end);

            String encodedAddress = null;

            try {
                encodedAddress = URLEncoder.encode(address, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                continue;
            }

            spec.url = "geo:0,0?q=" + encodedAddress;
            links.add(spec);
        }
    }


    /**
     * Prunes overlapping URLSpans, keeping the one with a longer span.
     */
    private static final void removeOverlaps(ArrayList<LinkSpec> links) {
        // Sorts by start ascending and, for equal starts, by end descending, so the longest link
        // comes first among those starting together: [2,10) sorts before [2,6).
        Collections.sort(links, new Comparator<LinkSpec>() {

            @Override
            public boolean equals(Object object) {
                return false;
            }

            @Override
            public final int compare(LinkSpec a, LinkSpec b) {
                if (a.start < b.start) {
                    return -1;
                }

                if (a.start > b.start) {
                    return 1;
                }

                if (a.end < b.end) {
                    return 1;
                }

                if (a.end > b.end) {
                    return -1;
                }

                return 0;
            }
        });

        int len = links.size();
        int i = 0;

        // Only neighbours are compared, and after a removal the same index is checked against its
        // new neighbour. For [0,10), [3,5), [4,12), the pass drops [3,5), then drops [4,12) as
        // shorter than [0,10).
        while (i < len - 1) {
            LinkSpec a = links.get(i);
            LinkSpec b = links.get(i + 1);
            int remove = -1;

            // Two overlapping links of equal length where neither contains the other, such as
            // [0,5) and [3,8), leave remove at -1, so both are kept.
            if ((a.start <= b.start) && (a.end > b.start)) {
                if (b.end <= a.end) {
                    remove = i + 1;
                } else if ((a.end - a.start) > (b.end - b.start)) {
                    remove = i + 1;
                } else if ((a.end - a.start) < (b.end - b.start)) {
                    remove = i;
                }

                if (remove != -1) {
                    links.remove(remove);
                    len--;
                    continue;
                }

            }

            i++;
        }


    }

    /**
     * Decides whether a match becomes a link.
     */
    public interface LinkMatchFilter {
        /**
         * accept url when result is true
         */
        boolean acceptMatch(CharSequence s, int start, int end);
    }

    /**
     * Transforms a matched string into the url of the link.
     */
    public interface UrlTransformFilter {
        String transformUrl(final Matcher match, String url);
    }

    /**
     * One link found in the text: its target and the span it covers.
     */
    static class LinkSpec {
        /**
         * url already carries its scheme prefix from makeUrl; start and end are character offsets
         * into the text, with end exclusive.
         */
        String url;
        int start;
        int end;
    }
}
