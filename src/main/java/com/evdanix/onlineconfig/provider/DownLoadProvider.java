package com.evdanix.onlineconfig.provider;

import androidx.core.content.FileProvider;

/**
 * 把下载好的安装包交给安装程序的 FileProvider（authority：包名 + ".online.downloadprovider"）
 */
public class DownLoadProvider extends FileProvider {
}
