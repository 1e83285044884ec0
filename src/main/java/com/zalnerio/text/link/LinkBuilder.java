/*
 * Collects LinkConfig entries; build then scans the TextView's current text with each entry's
 * regex or quoted literal text. It puts a PressableLinkSpan over every match, writes the text back
 * and installs the long-press movement method, so call build after the text is set.
 */
package com.zalnerio.text.link;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import com.zalnerio.LinkConfig;
import com.zalnerio.LongPressLinkMovementMethod;
import com.zalnerio.PressableLinkSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the given links into pressable spans of a TextView's text: each link marks every place
 * its text (or, with a pattern, each match) stands; a link found nowhere adds nothing.
 */
public class LinkBuilder {
    private final TextView textView;
    private final List<LinkConfig> links = new ArrayList<>();

    public LinkBuilder(TextView textView) {
        this.textView = textView;
    }

    public LinkBuilder addLinks(List<LinkConfig> links) {
        this.links.addAll(links);
        return this;
    }

    public void build() {
        CharSequence text = textView.getText();
        // Reuses text that is already Spannable, so its existing spans stay.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        for (LinkConfig link : links) {
            // A pattern takes precedence, plain text is quoted so "." matches literally, and an
            // entry with neither is skipped.
            Pattern pattern = link.getPattern() != null ? link.getPattern()
                    : link.getText() == null ? null : Pattern.compile(Pattern.quote(link.getText()));
            if (pattern == null) continue;
            Matcher matcher = pattern.matcher(spannable);
            while (matcher.find()) {
                // Each match gets its own LinkConfig holding the matched text: the pattern \d+
                // over "a 12 b 345" gives spans carrying "12" and "345".
                LinkConfig matched = new LinkConfig(link).setText(matcher.group());
                spannable.setSpan(new PressableLinkSpan(matched), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        // Without a movement method the TextView does not pass touches to the spans.
        textView.setMovementMethod(LongPressLinkMovementMethod.getInstance());
    }
}
