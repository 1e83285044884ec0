/*
 * Produces a device identifier by trying sources in a fixed order: first the telephony device ID;
 * then either the OAID (above SDK 28) or a MAC address with the OAID as fallback; and finally an
 * MD5 of a random UUID, the SSAID, a MAC and the nanosecond time. Callers share one instance
 * through INSTANCE. Before returning the chosen ID, createID passes it to FileUtils.getSignedID
 * and writes the result with FileUtils.writeToDirs. MAC lookup reads two sources and rejects empty
 * results and DEFAULT_MAC.
 */
package com.evdanix.unique_id

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log

import java.io.FileReader
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.Reader
import java.net.NetworkInterface
import java.util.Collections
import java.util.UUID

/**
 *
 * @Description: id生成逻辑
 * 根据Android版本 进行id获取。适配Android 10以上 MSA获取OAID。
 * 若出现异常则自造id。
 *
 */
class IDCreator private constructor() {
    /**
     * Simple name of the runtime class, used as the log tag.
     */
    val TAG: String = this::class.java.simpleName

    /**
     * Returned by getSSAID when the Android ID is empty or cannot be read, so the combined ID
     * always has an SSAID part.
     */
    private val DEFAULT_SSAID = "ffffffffffffffff"
    /**
     * Returned by getMacFromIPAddress on any failure; getLocalMac rejects this value from either
     * source.
     */
    private val DEFAULT_MAC = "020000000000"

    companion object {
        /**
         * Created on first access; the synchronized lazy mode makes concurrent first accesses
         * share one instance.
         */
        val INSTANCE: IDCreator by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            IDCreator()
        }
    }

    /**
     * 根据Android版本，创建id基本逻辑。
     */
    fun createID(): String {
        var id = ""
        id = getDeviceID()
        if (id.isEmpty()) { //拿不到IMEI
            // Above SDK 28 the MAC is not tried here, so the OAID is the only second source.
            if (android.os.Build.VERSION.SDK_INT > 28) {
                id = getOAID()
            } else {
                id = getLocalMac()
                if (id.isEmpty()) {//拿不到Mac
                    id = getOAID()
                }
            }
        }
        // Reached when every source returned empty, for example on SDK 29 with no device ID and no
        // OAID.
        if (id.isEmpty()) { //拿不到IMEI，Mac，OAID，使用自造参数生成id
            Log.d(TAG, "使用 自造id")
            id = createCombinedID()
        }
        Log.d(TAG, "id=$id")

        // run() is called directly, so signing and writing happen on the calling thread before the
        // ID is returned.
        Runnable {
            val cryptoID = FileUtils.getSignedID(id!!)
            FileUtils.writeToDirs(cryptoID)
        }.run()
        return id
    }

    /**
     * 自造id
     */
    private fun createCombinedID(): String {
        val uuid = getUUID()
        val ssaid = getSSAID()
        val mac = getLocalMac()
        val nanoTime = System.nanoTime()

        Log.d(TAG, "uuid=$uuid ssaid=$ssaid mac=$mac time=$nanoTime")

        // The UUID is random and nanoTime changes, so each call hashes a different input and
        // repeated createID calls on a device without a stable source give different IDs.
        return (uuid + ssaid + mac + nanoTime).MD5()
    }

    /**
     * OAID匿名标识符
     */
    private fun getOAID(): String {
        var oaid = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MSAGetter does its lookup in its constructor and OAID is read right after, so a
            // value delivered by a later callback is not seen here.
            oaid = MSAGetter().OAID
        }
        return oaid
    }

    /**
     * 生成UDID的方法。去掉‘-’
     */
    private fun getUUID(): String {
        val uuid = UUID.randomUUID().toString()
        return uuid.replace("-", "")
    }

    /**
     * SSAID本质上与Android ID相同，取不到时使用默认值
     */
    private fun getSSAID(): String {
        var ssaid = ""
        try {
            ssaid = Settings.Secure.getString(ApplicationsHelper.context().contentResolver, Settings.Secure.ANDROID_ID)
        } catch(e: Exception) {
        }
        // Also reached after an exception, since ssaid then keeps its initial empty value.
        if(ssaid.isNullOrEmpty()) {
            return DEFAULT_SSAID
        }
        return ssaid
    }

    /**
     * 通过网卡获取 MAC
     */
    private fun getLocalMac(): String {
        // Both lookups run before either result is checked, and getMac wins whenever it gives a
        // non-empty value other than DEFAULT_MAC.
        val address = getMac()
        val address2: String = getMacFromIPAddress()
        if (!address.isNullOrEmpty()) {
            if (address != DEFAULT_MAC) {
                return address
            }
        }
        if (address2.isNotEmpty()) {
            if (address2 != DEFAULT_MAC) {
                return address2
            }
        }
        return ""
    }

    private fun getMacFromIPAddress(): String {
        try {
            val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (nif in all) {
                if (nif.name.equals("wlan0", ignoreCase = true)) {
                    // A missing hardware address yields DEFAULT_MAC, which getLocalMac then
                    // rejects.
                    val macBytes = nif.hardwareAddress ?: return DEFAULT_MAC
                    val macBuilder = StringBuilder()
                    for (b in macBytes) {
                        // Each byte becomes two hex digits and a colon; for example, bytes 0x0A
                        // and 0x1B give "0A:1B:", then the trailing colon is dropped and the
                        // colons are stripped to "0A1B".
                        macBuilder.append(String.format("%02X:", b))
                    }
                    if (macBuilder.isNotEmpty()) {
                        macBuilder.deleteCharAt(macBuilder.length - 1)
                    }
                    return macBuilder.toString().uppercase().replace(":", "")
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            return DEFAULT_MAC
        }
        // Also the result when no interface is named wlan0.
        return DEFAULT_MAC
    }


    /**
     * 获取设备MAC地址
     */
    private fun getMac(): String? {
        var mac = ""
        try {
            val pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ")
            val ir = InputStreamReader(pp.inputStream)
            val input = LineNumberReader(ir)
            var line: String = ""
            // Only the first line of the command output is used, trimmed of whitespace and control
            // characters.
            while (line != null) {
                line = input.readLine()
                if (line != null) {
                    mac = line.trim { it <= ' ' }
                    break
                }
            }
            input.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // eth0 is tried only when wlan0 gave nothing, and unlike the wlan0 value this one is
        // uppercased.
        if (mac == "") {
            try {
                var str = loadFileAsString("/sys/class/net/eth0/address")
                if (str != null) {
                    str = str.uppercase()
                } else {
                    return null
                }
                // Takes the 17-character colon-separated form, so "AA:BB:CC:DD:EE:FF" becomes
                // "AABBCCDDEEFF"; a shorter file throws, the exception is caught, and the method
                // returns an empty string.
                return str.substring(0, 17).replace(":", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The wlan0 value keeps its original letter case here.
        return mac.replace(":".toRegex(), "")
    }

    /**
     * 从文件中加载字符串
     * @param fileName 文件地址
     */
    private fun loadFileAsString(fileName: String): String {
        val reader = FileReader(fileName)
        val text = loadReaderAsString(reader)
        reader.close()
        return text
    }


    /**
     * 从IO流中读取字符串
     */
    private fun loadReaderAsString(reader: Reader): String {
        val builder = StringBuilder()
        val buffer = CharArray(4096)
        // Reads in 4096-character chunks until read returns -1; an empty file gives an empty
        // string.
        var readLength = reader.read(buffer)
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength)
            readLength = reader.read(buffer)
        }
        return builder.toString()
    }

    /**
     * 获取设备IMEI
     * 需要权限
     */
    private fun getDeviceID(): String {
        // Any exception, such as a missing permission, gives an empty string, so createID moves on
        // to the next source.
        try {
            val tm = ApplicationsHelper.context().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val deviceID = tm.deviceId
            return if (deviceID.isNullOrEmpty()) {
                ""
            } else {
                deviceID
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
