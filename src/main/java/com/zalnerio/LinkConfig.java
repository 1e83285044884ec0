/*
 * Holds how a single text link looks and reacts: its text, colour, pressed highlight alpha,
 * underline flag, and click and long-click listeners. PressableLinkSpan reads these values when it
 * draws and when it dispatches clicks, and it passes the configured text to the listeners.
 */
package com.zalnerio;

import android.graphics.Color;

import java.util.regex.Pattern;

public class LinkConfig {
    /**
     * Default link colour, applied to every config that is not copied from another.
     */
    private static final int defaultColor = Color.parseColor("#33B5E5");
    private String text;
    private String url;
    private String tag;
    private Pattern pattern;
    private int color = defaultColor;
    /**
     * Factor applied to the link colour's alpha for the pressed background; 0.2 keeps one fifth of
     * that alpha.
     */
    private float pressedAlpha = 0.2f;
    private boolean underlined = true;
    private OnLinkClickListener clickListener;
    private OnLinkLongClickListener longClickListener;

    /**
     * Copies each field one at a time. The listeners and the pattern are object references, so the
     * copy shares them with the source.
     */
    public LinkConfig(LinkConfig linkConfig) {
        text = linkConfig.getText();
        url = linkConfig.getUrl();
        tag = linkConfig.getTag();
        pattern = linkConfig.getPattern();
        clickListener = linkConfig.getClickListener();
        longClickListener = linkConfig.getLongClickListener();
        color = linkConfig.getColor();
        pressedAlpha = linkConfig.getPressedAlpha();
        underlined = linkConfig.isUnderlined();
    }

    /**
     * Only the text is set; all other fields keep their declared defaults.
     */
    public LinkConfig(String text) {
        this.text = text;
        pattern = null;
    }

    /**
     * Replacing the text also clears the pattern. Returns this so that calls can be chained.
     */
    public LinkConfig setText(String text) {
        this.text = text;
        pattern = null;
        return this;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public int getColor() {
        return color;
    }

    public float getPressedAlpha() {
        return pressedAlpha;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public OnLinkClickListener getClickListener() {
        return clickListener;
    }

    public OnLinkLongClickListener getLongClickListener() {
        return longClickListener;
    }

    /**
     * Receives the config's text, not its URL.
     */
    public interface OnLinkClickListener {

        void onLinkClick(String text);
    }

    public interface OnLinkLongClickListener {

        void onLinkLongClick(String text);
    }

}
