/*
 * Prepares files for multipart upload. getMimeType guesses a type from a path's extension, while
 * toMultipartParts wraps each file as a form part named by its position in the list.
 */
package com.evdanix.duiba.duiabang_core.b

import java.io.File
import java.net.URLConnection

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class FileUploadHelper {

    /**
     * 通过文件路径获取MimeType
     */
    fun getMimeType(path: String): String {
        val contentTypeFor: String? = URLConnection.getFileNameMap()
            .getContentTypeFor(path)
        // An unknown extension, or a path without one, falls back to "application/octet-stream".
        return contentTypeFor ?: "application/octet-stream"
    }

    /**
     * 将file转为 formdata
     *
     * @param files file集合
     * @return formdata集合
     */
    fun toMultipartParts(files: List<File>): List<MultipartBody.Part> {
        val parts: MutableList<MultipartBody.Part> = ArrayList(files.size)
        for (i in files.indices) {
            // Every file is sent as "image/jpg", whatever its actual extension.
            val requestBody: RequestBody = RequestBody.create(
                "image/jpg".toMediaTypeOrNull(),
                files[i]
            )
            // Part names are 1-based, so [a.jpg, b.jpg] becomes img_1 and img_2; an empty list
            // returns an empty list.
            val part: MultipartBody.Part = MultipartBody.Part.createFormData("img_" + (i+1), files[i].name, requestBody)
            parts.add(part)
        }
        return parts
    }
}
