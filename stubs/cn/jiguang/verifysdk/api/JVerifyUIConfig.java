// Stand-in for the JVerification one-key login SDK (cn.jiguang.verifysdk): the members the app calls.
package cn.jiguang.verifysdk.api;

import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The look of the auth page: each setting is kept under its name, with the views the app adds.
 */
public class JVerifyUIConfig {
    /**
     * Each builder setter accepts any values and only records them here under its own name, with a
     * later call replacing an earlier one. In the SDK each setter takes typed arguments and styles
     * the auth page, which this stub never draws.
     */
    final Map<String, Object[]> settings = new LinkedHashMap<>();
    final List<View> customViews = new ArrayList<>();

    public static class Builder {
        private final JVerifyUIConfig config = new JVerifyUIConfig();

        private Builder set(String name, Object... values) {
            config.settings.put(name, values);
            return this;
        }

        public Builder setAppPrivacyColor(Object... values) {
            return set("setAppPrivacyColor", values);
        }

        public Builder setAppPrivacyOne(Object... values) {
            return set("setAppPrivacyOne", values);
        }

        public Builder setAppPrivacyTwo(Object... values) {
            return set("setAppPrivacyTwo", values);
        }

        public Builder setAuthBGImgPath(Object... values) {
            return set("setAuthBGImgPath", values);
        }

        public Builder setCheckedImgPath(Object... values) {
            return set("setCheckedImgPath", values);
        }

        public Builder setDialogTheme(Object... values) {
            return set("setDialogTheme", values);
        }

        public Builder setLogBtnHeight(Object... values) {
            return set("setLogBtnHeight", values);
        }

        public Builder setLogBtnImgPath(Object... values) {
            return set("setLogBtnImgPath", values);
        }

        public Builder setLogBtnOffsetY(Object... values) {
            return set("setLogBtnOffsetY", values);
        }

        public Builder setLogBtnText(Object... values) {
            return set("setLogBtnText", values);
        }

        public Builder setLogBtnTextColor(Object... values) {
            return set("setLogBtnTextColor", values);
        }

        public Builder setLogBtnWidth(Object... values) {
            return set("setLogBtnWidth", values);
        }

        public Builder setLogoHidden(Object... values) {
            return set("setLogoHidden", values);
        }

        public Builder setLogoImgPath(Object... values) {
            return set("setLogoImgPath", values);
        }

        public Builder setLogoOffsetY(Object... values) {
            return set("setLogoOffsetY", values);
        }

        public Builder setNavColor(Object... values) {
            return set("setNavColor", values);
        }

        public Builder setNavReturnImgPath(Object... values) {
            return set("setNavReturnImgPath", values);
        }

        public Builder setNavText(Object... values) {
            return set("setNavText", values);
        }

        public Builder setNavTextBold(Object... values) {
            return set("setNavTextBold", values);
        }

        public Builder setNavTextColor(Object... values) {
            return set("setNavTextColor", values);
        }

        public Builder setNavTextSize(Object... values) {
            return set("setNavTextSize", values);
        }

        public Builder setNavTransparent(Object... values) {
            return set("setNavTransparent", values);
        }

        public Builder setNeedCloseAnim(Object... values) {
            return set("setNeedCloseAnim", values);
        }

        public Builder setNeedStartAnim(Object... values) {
            return set("setNeedStartAnim", values);
        }

        public Builder setNumFieldOffsetY(Object... values) {
            return set("setNumFieldOffsetY", values);
        }

        public Builder setNumberColor(Object... values) {
            return set("setNumberColor", values);
        }

        public Builder setNumberSize(Object... values) {
            return set("setNumberSize", values);
        }

        public Builder setNumberTextBold(Object... values) {
            return set("setNumberTextBold", values);
        }

        public Builder setPrivacyCheckboxSize(Object... values) {
            return set("setPrivacyCheckboxSize", values);
        }

        public Builder setPrivacyOffsetX(Object... values) {
            return set("setPrivacyOffsetX", values);
        }

        public Builder setPrivacyState(Object... values) {
            return set("setPrivacyState", values);
        }

        public Builder setPrivacyText(Object... values) {
            return set("setPrivacyText", values);
        }

        public Builder setPrivacyTextCenterGravity(Object... values) {
            return set("setPrivacyTextCenterGravity", values);
        }

        public Builder setPrivacyTextSize(Object... values) {
            return set("setPrivacyTextSize", values);
        }

        public Builder setPrivacyTextWidth(Object... values) {
            return set("setPrivacyTextWidth", values);
        }

        public Builder setPrivacyTopOffsetY(Object... values) {
            return set("setPrivacyTopOffsetY", values);
        }

        public Builder setPrivacyWithBookTitleMark(Object... values) {
            return set("setPrivacyWithBookTitleMark", values);
        }

        public Builder setSloganHidden(Object... values) {
            return set("setSloganHidden", values);
        }

        public Builder setSloganOffsetY(Object... values) {
            return set("setSloganOffsetY", values);
        }

        public Builder setSloganTextColor(Object... values) {
            return set("setSloganTextColor", values);
        }

        public Builder setStatusBarHidden(Object... values) {
            return set("setStatusBarHidden", values);
        }

        public Builder setStatusBarTransparent(Object... values) {
            return set("setStatusBarTransparent", values);
        }

        public Builder setUncheckedImgPath(Object... values) {
            return set("setUncheckedImgPath", values);
        }

        /**
         * This stub keeps only the view: finishFlag and the callback are ignored, so a tap never
         * reaches the callback or closes the page. In the SDK, the callback is told of the tap,
         * and the auth page closes when finishFlag is true.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            config.customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return config;
        }
    }
}
