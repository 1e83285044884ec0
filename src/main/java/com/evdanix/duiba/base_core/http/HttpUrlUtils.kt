/*
 * Builds server base URLs for the current API environment and normalizes image and other URLs. The
 * main server URL is resolved once, from an online config value if there is one and otherwise from
 * the environment, and then kept in companion fields that later calls read. The other getters pick
 * a release, test or RDTEST constant on every call, and any other environment value gets the
 * release constant. Relative image paths are completed against getTuBaseUrl and then
 * percent-encoded by replaceChineseEncode, which keeps URL separators readable.
 */
package com.evdanix.duiba.base_core.http

import android.text.TextUtils
import com.evdanix.duiba.base_core.global.config.ApiEnvHelper
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.onlineconfig.config.ConfigManager
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class HttpUrlUtils {
    companion object {
        /**
         * Set to true after the first resolution. Setting it back to false makes the next
         * getDuiaBangBaseServerUrl call read the online config and environment again.
         */
        var ALREADY_GET_BANG_SERVER_URL = false
        var WEB_VIEW_FAILURE_URL = "about:blank"
            private set
        var BANG_SERVER_URL_ONLIN_KEY = "bang_server_url_onlin_key"
            private set

        /**
         * 在线配置或当前环境对应的BangServerUrl
         */
        var BANG_SERVER_URL_ONLIN = ""

        /**
         * Only the first call does any work, and later calls return the stored field. If the
         * online value is empty and the environment matches none of the three branches,
         * BANG_SERVER_URL_ONLIN keeps its previous value (an empty string at start). The flag is
         * still set, so that value is kept for later calls.
         */
        fun getDuiaBangBaseServerUrl(): String {
            if (!ALREADY_GET_BANG_SERVER_URL) {
                val bangServerUrlOnlinKey = ConfigManager.getInstance().getConfigValue(ApplicationHelper.mAppContext,
                        BANG_SERVER_URL_ONLIN_KEY)
                // A null or empty online value falls back to the environment constants. A
                // non-empty value is used exactly as it is.
                if (TextUtils.isEmpty(bangServerUrlOnlinKey)) {
                    when (ApiEnvHelper.API_ENV) {
                        ApiEnvHelper.API_ENVRIONMENT_RELEASE -> {
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL
                        }
                        ApiEnvHelper.API_ENVRIONMENT_TEST -> {
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_TEST
                        }
                        ApiEnvHelper.API_ENVRIONMENT_RDTEST -> {
                            BANG_SERVER_URL_ONLIN = Constants.API_SERVER_URL_READY
                        }
                    }
                } else {
                    BANG_SERVER_URL_ONLIN = bangServerUrlOnlinKey
                }
                ALREADY_GET_BANG_SERVER_URL = true
                return BANG_SERVER_URL_ONLIN
            }
            return BANG_SERVER_URL_ONLIN
        }

        fun getBaseUrl(): String {
            // Plain concatenation with no check for a separator. The result is the resolved server
            // URL followed directly by DUIABANG_API.
            return getDuiaBangBaseServerUrl() + Constants.DUIABANG_API
        }

        fun getBaseUrl_APP(): String {
            return getDuiaBangBaseServerUrl() + Constants.DUIABANG_APP
        }


        fun getTuBaseUrl(): String {
            // Starts with the release URL, so an environment outside the three branches gets the
            // release address.
            var url: String = Constants.API_SERVER_TU_URL
            when (ApiEnvHelper.API_ENV) {
                ApiEnvHelper.API_ENVRIONMENT_RELEASE -> {
                    url = Constants.API_SERVER_TU_URL
                }
                ApiEnvHelper.API_ENVRIONMENT_TEST -> {
                    url = Constants.API_SERVER_URL_TU_TEST
                }
                ApiEnvHelper.API_ENVRIONMENT_RDTEST -> {
                    url = Constants.API_SERVER_URL_TU_READY
                }
            }
            return url

        }

        /**
         * 校验开头是否含有http头，没有时候就加上
         */
        fun checkStartHttpUrl(url: String): String {
            return if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                "http://$url"
            } else url
        }

        /**
         * 检查是否是完整的图片链接，不是就补全
         */
        fun checkTuUrlIsCompleteAlsoCompletion(tuUrl: String?): String {
            // Null or empty input returns an empty string without reaching the encoding step.
            if (TextUtils.isEmpty(tuUrl)) {
                return ""
            }

            // Anything that does not start with "http" counts as relative, and that includes
            // protocol-relative "//tu." paths. "https" links start with "http" and are kept as
            // they are.
            val tempTuUrl = if (tuUrl?.startsWith("http") == false) {
                //相对路径
                completionTuRelativePathUrl(tuUrl)
            } else {
                //完整路径
                tuUrl ?: ""
            }

            //中文的转义
            return replaceChineseEncode(tempTuUrl)
        }


        /**
         * Percent-encodes the whole string as UTF-8 and then turns the separator escapes back into
         * literal characters. For example, a space becomes %20, the slashes and colon stay, and
         * non-ASCII characters become %XX bytes. Null returns an empty string.
         */
        fun replaceChineseEncode(url: String?): String {
            if (url == null) {
                return ""
            }
            var temp: String = url
            try {
                // URLEncoder uses form encoding, which writes a space as '+'. This line turns it
                // into %20. A literal '+' in the input was already encoded as %2B, so it is not
                // affected.
                temp = URLEncoder.encode(url, "utf-8").replace("\\+".toRegex(), "%20")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }


            temp = temp.replace("%3A".toRegex(), ":")
            temp = temp.replace("%2F".toRegex(), "/")
            temp = temp.replace("%3F".toRegex(), "?")
            temp = temp.replace("%3D".toRegex(), "=")
            temp = temp.replace("%40".toRegex(), "@")
            temp = temp.replace("%26".toRegex(), "&")
            // Runs last so that sequences that were already encoded survive. For example, an input
            // "%3A" is first encoded to "%253A", which the ":" rule above does not match, and this
            // line then restores it to "%3A".
            temp = temp.replace("%25".toRegex(), "%")
            return temp
        }

        /**
         * Escapes the separators and turns %20 into '+' before decoding, so the separators come
         * back unchanged. Any literal '+' in the input becomes a space. A malformed % sequence
         * makes URLDecoder throw IllegalArgumentException, which is not caught here.
         */
        fun replaceChineseDecode(url: String?): String {
            if (url == null)
                return ""
            val temp = url
            try {
                return URLDecoder.decode(temp
                        .replace("%20".toRegex(), "\\+")
                        .replace(":".toRegex(), "%3A")
                        .replace("/".toRegex(), "%2F")
                        .replace("\\?".toRegex(), "%3F")
                        .replace("=", "%3D")
                        .replace("@", "%40"), "utf-8")
            } catch (e: UnsupportedEncodingException) {
                // If the UTF-8 decoding fails, the next line returns the input unchanged.
                e.printStackTrace()
            }

            return url
        }

        /**
         * 补全相对路径
         */
        private fun completionTuRelativePathUrl(relativePathUrl: String?): String {
            return if (relativePathUrl?.startsWith("//tu.") == true) {
                //补充http:
                completionNoHttpUrl(relativePathUrl)
            } else if (relativePathUrl?.startsWith("://tu.") == true) {
                //补充http
                "http$relativePathUrl"
            } else {
                //补充tu前缀
                getTuBaseUrl() + (if (relativePathUrl?.startsWith("/") == true) relativePathUrl?.substring(1) else relativePathUrl)
            }
        }

        /**
         * 补全无http头的url
         */
        private fun completionNoHttpUrl(relativePathUrl: String?): String {
            // Reached only with strings that start with "//tu.", so adding "http:" gives a full
            // URL.
            return "http:" + relativePathUrl
        }


        /**
         * 获取题库环境
         */
        fun getTiKuBaseUrl(): String {
            val tiKuEnv = ApiEnvHelper.API_ENV
            // Uses the same release default as getTuBaseUrl for environments outside the three
            // branches.
            var tiKuUrl = Constants.API_SERVER_TIKU_URL
            when (tiKuEnv) {
                ApiEnvHelper.API_ENVRIONMENT_RELEASE -> tiKuUrl = Constants.API_SERVER_TIKU_URL
                ApiEnvHelper.API_ENVRIONMENT_TEST -> tiKuUrl = Constants.API_SERVER_TIKU_TEST
                ApiEnvHelper.API_ENVRIONMENT_RDTEST -> tiKuUrl = Constants.API_SERVER_TIKU_READY
            }
            return tiKuUrl
        }

        fun getDuiaUrl(): String {
            // Re-reads API_ENV on every call, so a change of environment takes effect at once.
            // This differs from the server URL, which is fixed after its first resolution.
            var duiaUrl = Constants.DUIA_URL
            when (ApiEnvHelper.API_ENV) {
                ApiEnvHelper.API_ENVRIONMENT_RELEASE -> {
                    duiaUrl = Constants.DUIA_URL
                }
                ApiEnvHelper.API_ENVRIONMENT_TEST -> {
                    duiaUrl = Constants.DUIA_URL_TEST
                }
                ApiEnvHelper.API_ENVRIONMENT_RDTEST -> {
                    duiaUrl = Constants.DUIA_URL_RDTEST
                }
            }
            return duiaUrl
        }

        fun getKeTang(): String {
            val env = ApiEnvHelper.API_ENV
            // Same per-environment choice, with the release constant as the default.
            var duiaUrl = Constants.DUIAKETANG_URL
            when (env) {
                ApiEnvHelper.API_ENVRIONMENT_RELEASE -> {
                    duiaUrl = Constants.DUIAKETANG_URL
                }
                ApiEnvHelper.API_ENVRIONMENT_TEST -> {
                    duiaUrl = Constants.DUIAKETANG_URL_TEST
                }
                ApiEnvHelper.API_ENVRIONMENT_RDTEST -> {
                    duiaUrl = Constants.DUIAKETANG_URL_RDTEST
                }
            }
            return duiaUrl
        }

        /**
         * 获取duia 无须登陆页面
         */
        fun getDuiaNoLoginUrl(): String {
            val env = ApiEnvHelper.API_ENV
            // Same pattern, using the no-login constants for each environment.
            var duiaNoLoginUrl = Constants.DUIA_NO_LOGIN_URL
            when (env) {
                ApiEnvHelper.API_ENVRIONMENT_RELEASE -> {
                    duiaNoLoginUrl = Constants.DUIA_NO_LOGIN_URL
                }
                ApiEnvHelper.API_ENVRIONMENT_TEST -> {
                    duiaNoLoginUrl = Constants.DUIA_NO_LOGIN_URL_TEST
                }
                ApiEnvHelper.API_ENVRIONMENT_RDTEST -> {
                    duiaNoLoginUrl = Constants.DUIA_NO_LOGIN_URL_RDTEST
                }
            }
            return duiaNoLoginUrl
        }

        fun getDuiaBangNoLoginUrl(): String {
            // Triggers the one-time server URL resolution if it has not happened yet.
            val bangServerUrl = getDuiaBangBaseServerUrl()
            // The bang no-login constants are used only when the resolved server URL contains
            // ".duiabang.". For any other server URL, including one from online config, the result
            // is the same as getDuiaNoLoginUrl().
            return if (bangServerUrl.contains(".duiabang.")) {
                val env = ApiEnvHelper.API_ENV
                var duiaNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL
                when (env) {
                    ApiEnvHelper.API_ENVRIONMENT_RELEASE -> {
                        duiaNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL
                    }
                    ApiEnvHelper.API_ENVRIONMENT_TEST -> {
                        duiaNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL_TEST
                    }
                    ApiEnvHelper.API_ENVRIONMENT_RDTEST -> {
                        duiaNoLoginUrl = Constants.DUIA_BANG_NO_LOGIN_URL_RDTEST
                    }
                }
                duiaNoLoginUrl
            } else {
                getDuiaNoLoginUrl()
            }
        }
    }
}
