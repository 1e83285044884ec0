/*
 * Persists a device ID as a signed "id,md5" string in a `.deviceId` file copied into the app's
 * files directory and several shared-storage folders, so any surviving copy can restore it.
 * `getFileDirs` builds the folder list, `writeToDirs` and `writeFile` write the copies, and
 * `readFile` with `checkContent` validates them. `getIDFromFile` returns the first valid ID.
 * `restoreBackup` uses `detectBackup` to find folders whose copy is missing, is a directory or is
 * badly signed, then rewrites only those folders with the recovered ID. A SharedPreferences flag
 * records MSA support.
 */
package com.evdanix.unique_id

import android.content.Context
import android.os.Environment
import android.util.Log
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import okio.buffer
import okio.sink
import okio.source

internal object FileUtils {

    /**
     * Appended to the ID before hashing, so a copy validates only if it was signed with this same
     * key.
     */
    private const val SIGNKEY = "SIGN_KEY_PLACEHOLDER"

    val TAG = FileUtils::class.java.simpleName

    val SP_FILE_NAME = "unique_id"
    val SP_MSA_SUPPORT_KEY = "MSA_SUPPORT"

    val FILE_NAME = ".deviceId"

    // 遍历这些目录
    private val DIRS = arrayListOf("/Duia/files", "/", "/Tencent", "/alipay")

    // 这些目录下的所有子目录
    private val ALL_CHILDREN_DIRS = arrayListOf("/", "/Tencent/MicroMsg", "/Tencent/MobileQQ", "/alipay/com.eg.android.AlipayGphone")

    // 写入到指定目录
    fun writeToDirs(content: String, dirs: List<File> = getFileDirs()) {

        // The default `dirs` list is built at call time. Each folder is tried on its own, so an
        // exception in one folder, for example missing storage permission, skips only that folder.
        for (file in dirs) {

            try {

                // 若文件夹不存在，创建文件夹
                if (!file.exists()) {
                    file.mkdirs()
                }

                writeFile(File(file, FILE_NAME), content)
            } catch (e: Exception) {
                continue
            }
        }
    }

    // 获取需要遍历的目录
    fun getFileDirs(): List<File> {

        // Order matters: the internal files directory comes first, then the fixed folders, then
        // the child folders. `getIDFromFile` stops at the first valid copy, so the internal copy
        // wins whenever it is valid.
        val dirs = mutableListOf<File>()

        val context = ApplicationsHelper.context()

        val filesDir = context.filesDir
        dirs.add(filesDir)

        val root = "${Environment.getExternalStorageDirectory().absolutePath}${File.separator}"

        DIRS.forEach {
            dirs.add(File(root, it))
        }

        ALL_CHILDREN_DIRS.forEach {
            val file = File(root, it)
            // An existing, non-empty entry contributes its immediate subdirectories instead of
            // itself, so "/" adds every top-level folder of external storage. An entry that is
            // missing or empty is added as is.
            if (file.exists() && !file.list().isNullOrEmpty()) {
                file.listFiles()?.let {
                    it.forEach {
                        if (it.isDirectory) {
                            dirs.add(it)
                        }
                    }
                }
            } else {
                dirs.add(file)
            }
        }

        return dirs
    }

    /**
     * 清除文件中的ID
     */
    fun deleteAllFile() {
        getFileDirs().forEach {
            val file = File(it, FILE_NAME)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * 写内容到文件
     * @param file 指定写入的文件
     * @param content 写入的内容
     */
    fun writeFile(file: File, content: String) {
        try {
            // The old file is deleted and recreated, so the new content fully replaces the old.
            if (file.exists()) {
                file.delete()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            val sink = file.sink().buffer()
            sink.writeUtf8(content)
            sink.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 读取文件内容
     * @param file 指定读取的文件
     */
    fun readFile(file: File): String {
        // Lines are joined with no separator, so a multi-line file reads as one string. A missing
        // file or a directory yields "", as does an IOException.
        val input = StringBuffer()
        if (!file.exists()) return ""
        if (file.isDirectory) return ""
        try {
            val source = file.source().buffer()
            var line: String?
            do {
                line = source.readUtf8Line()
                if (line != null) {
                    input.append(line)
                }
            } while (line != null)
            source.close()
            return input.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 获取SIGN
     * @param content
     */
    fun getSign(content: String): String {
        // `getSign("abc")` is the lowercase 32-hex-character MD5 of "abc" followed by `SIGNKEY`,
        // and `getSignedID("abc")` is "abc," followed by that hash.
        return "$content$SIGNKEY".MD5()
    }

    /**
     * 返回带签名的ID
     * @param content ID
     */
    fun getSignedID(content: String): String {
        return "$content,${getSign(content)}"
    }

    fun getMD5(message: String, upperCase: Boolean = false): String {
        var digest = ""
        try {
            val md: MessageDigest = MessageDigest.getInstance("MD5")
            // Kotlin's `toByteArray()` defaults to UTF-8. If any exception occurs, the method
            // returns "".
            val bytes: ByteArray = md.digest(message.toByteArray())
            //bytes是16位的一个字节数组，为了生成32位的字符串，那么就需要将每8位分开成2个16进制形式，所以处理成一个StringBuffer对象
            digest = bytesToHex(bytes, upperCase)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return digest
    }

    fun bytesToHex(bytes: ByteArray, upperCase: Boolean): String {
        val sb = StringBuffer("")
        for (i in bytes.indices) {
            //与运算
            val c = bytes[i].toInt() and 0xff

            //取第一个16进制
            if (c < 16) {
                sb.append("0")
            }
            sb.append(Integer.toHexString(c))
        }
        return if (upperCase) sb.toString().toUpperCase() else sb.toString().toLowerCase()
    }

    /**
     * 检测ID是否正确
     * @param content ID
     */
    fun checkContent(content: String): Boolean {
        val split = content.split(",")
        // An ID that itself contains a comma splits into more than two parts and always fails the
        // check.
        return split.size == 2 && getSign(split[0]) == split[1]
    }

    /**
     * 检测备份，恢复备份
     */
    fun restoreBackup() {
        try {

            val needRestore = detectBackup()
            // Restoring happens only when at least one folder is flagged and some valid copy
            // exists. Folders that already hold a valid copy are left untouched.
            if (needRestore.isNotEmpty()) {
                // 恢复备份
                val imei = getIDFromFile()
                if (imei.isNotEmpty()) {
                    FileUtils.writeToDirs(getSignedID(imei), needRestore)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "恢复备份异常\n${e.message}")
        }
    }

    /**
     * 检测备份
     */
    fun detectBackup(): MutableList<File> {
        val needRestore = mutableListOf<File>()
        try {
            getFileDirs().forEach {
                val file = File(it, FILE_NAME)

                // 若文件是文件夹需要删除
                if (file.isDirectory) {
                    // A directory named `.deviceId` occupies the file's path, so it is deleted and
                    // its folder is flagged for rewriting.
                    file.delete()
                    needRestore.add(it)
                } else {
                    val str = readFile(file)
                    // A missing file reads as "", so folders with no copy at all are flagged too.
                    if (str.isEmpty() || !checkContent(str)) {
                        needRestore.add(it)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "检测备份异常\n${e.message}")
        }

        return needRestore
    }

    /**
     * 从文件读取安全的ID
     */
    fun getIDFromFile(): String {
        getFileDirs().forEach {
            val file = File(it, FILE_NAME)
            val str = readFile(file)
            Log.i(TAG, "${it.absolutePath} = $str")
            if (checkContent(str)) {
                // Returns the ID part, before the comma, of the first valid copy in `getFileDirs`
                // order.
                return str.split(",")[0]
            }
        }
        return ""
    }

    fun getMSASupportStatusFromSP(): Boolean {
        // Reports true when no value has ever been saved.
        return ApplicationsHelper.context().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean(SP_MSA_SUPPORT_KEY, true) // 默认支持
    }

    fun saveMSASupportStatusToSP(isSupport: Boolean) {
        ApplicationsHelper.context().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(SP_MSA_SUPPORT_KEY, isSupport).apply()
    }

}
