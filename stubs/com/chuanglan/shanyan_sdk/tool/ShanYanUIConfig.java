// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the members the app calls.
package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The look of the auth page: each setting is kept under its name, with the views the app adds.
 */
public class ShanYanUIConfig {
    /**
     * Only the view itself is kept. The finish, title-bar and listener arguments are dropped, so
     * unlike the SDK a tap on an added view never reaches its ShanYanCustomInterface.
     */
    final Map<String, Object[]> settings = new LinkedHashMap<>();
    final List<View> customViews = new ArrayList<>();

    public static class Builder {
        private final ShanYanUIConfig config = new ShanYanUIConfig();

        private Builder set(String name, Object... values) {
            config.settings.put(name, values);
            return this;
        }

        public Builder setNavColor(int color) {
            return set("setNavColor", color);
        }

        public Builder setNavText(String text) {
            return set("setNavText", text);
        }

        public Builder setNavTextBold(boolean bold) {
            return set("setNavTextBold", bold);
        }

        public Builder setNavTextSize(int size) {
            return set("setNavTextSize", size);
        }

        public Builder setNavTextColor(int color) {
            return set("setNavTextColor", color);
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            return set("setNavReturnImgHidden", hidden);
        }

        public Builder setAuthBGImgPath(Drawable drawable) {
            return set("setAuthBGImgPath", drawable);
        }

        public Builder setLogoImgPath(Drawable drawable) {
            return set("setLogoImgPath", drawable);
        }

        public Builder setLogoHidden(boolean hidden) {
            return set("setLogoHidden", hidden);
        }

        public Builder setNumberColor(int color) {
            return set("setNumberColor", color);
        }

        public Builder setNumFieldOffsetY(int offsetY) {
            return set("setNumFieldOffsetY", offsetY);
        }

        public Builder setNumberSize(int size) {
            return set("setNumberSize", size);
        }

        public Builder setNumberBold(boolean bold) {
            return set("setNumberBold", bold);
        }

        public Builder setActivityTranslateAnim(String enterAnim, String exitAnim) {
            return set("setActivityTranslateAnim", enterAnim, exitAnim);
        }

        public Builder setLogBtnText(String text) {
            return set("setLogBtnText", text);
        }

        public Builder setLogBtnTextColor(int color) {
            return set("setLogBtnTextColor", color);
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            return set("setLogBtnImgPath", drawable);
        }

        public Builder setLogBtnOffsetY(int offsetY) {
            return set("setLogBtnOffsetY", offsetY);
        }

        public Builder setLogBtnTextSize(int size) {
            return set("setLogBtnTextSize", size);
        }

        public Builder setLogBtnHeight(int height) {
            return set("setLogBtnHeight", height);
        }

        public Builder setLogBtnWidth(int width) {
            return set("setLogBtnWidth", width);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return set("setAppPrivacyOne", name, url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return set("setAppPrivacyTwo", name, url);
        }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) {
            return set("setAppPrivacyColor", baseColor, privacyColor);
        }

        public Builder setPrivacyOffsetY(int offsetY) {
            return set("setPrivacyOffsetY", offsetY);
        }

        public Builder setPrivacyOffsetBottomY(int offsetY) {
            return set("setPrivacyOffsetBottomY", offsetY);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean left) {
            return set("setPrivacyOffsetGravityLeft", left);
        }

        public Builder setPrivacyTextSize(int size) {
            return set("setPrivacyTextSize", size);
        }

        public Builder setPrivacyText(String prefix, String and1, String and2, String and3, String suffix) {
            return set("setPrivacyText", prefix, and1, and2, and3, suffix);
        }

        public Builder setPrivacyOffsetX(int offsetX) {
            return set("setPrivacyOffsetX", offsetX);
        }

        public Builder setPrivacySmhHidden(boolean hidden) {
            return set("setPrivacySmhHidden", hidden);
        }

        public Builder setPrivacyState(boolean checked) {
            return set("setPrivacyState", checked);
        }

        public Builder setPrivacyNameUnderline(boolean underline) {
            return set("setPrivacyNameUnderline", underline);
        }

        public Builder setPrivacyCustomToast(Toast toast) {
            return set("setPrivacyCustomToast", toast);
        }

        public Builder setcheckBoxOffsetXY(int offsetX, int offsetY) {
            return set("setcheckBoxOffsetXY", offsetX, offsetY);
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            return set("setUncheckedImgPath", drawable);
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            return set("setCheckedImgPath", drawable);
        }

        public Builder setCheckBoxMargin(int left, int top, int right, int bottom) {
            return set("setCheckBoxMargin", left, top, right, bottom);
        }

        public Builder setCheckBoxWH(int width, int height) {
            return set("setCheckBoxWH", width, height);
        }

        public Builder setDialogTheme(boolean dialog, int width, int height, int offsetX, int offsetY, boolean bottom) {
            return set("setDialogTheme", dialog, width, height, offsetX, offsetY, bottom);
        }

        public Builder setStatusBarHidden(boolean hidden) {
            return set("setStatusBarHidden", hidden);
        }

        public Builder setLoadingView(View view) {
            return set("setLoadingView", view);
        }

        public Builder setSloganTextColor(int color) {
            return set("setSloganTextColor", color);
        }

        public Builder setSloganOffsetY(int offsetY) {
            return set("setSloganOffsetY", offsetY);
        }

        public Builder setSloganHidden(boolean hidden) {
            return set("setSloganHidden", hidden);
        }

        public Builder setShanYanSloganHidden(boolean hidden) {
            return set("setShanYanSloganHidden", hidden);
        }

        public Builder addCustomView(View view, boolean finish, boolean onTitleBar, ShanYanCustomInterface listener) {
            config.customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return config;
        }
    }
}
