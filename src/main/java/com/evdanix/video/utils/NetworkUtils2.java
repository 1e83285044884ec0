/*
 * Network helpers. One reads the active network from ConnectivityManager to check for Wi-Fi. The
 * other is a blocking lookup that asks a remote IP service for this device's public address and
 * location. The two methods are independent and share no state.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class NetworkUtils2 {

    /**
     * Returns false when there is no active network or it is reported unavailable. Otherwise it is
     * true only for TYPE_WIFI, so mobile or Ethernet connections give false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            return ConnectivityManager.TYPE_WIFI == cm.getActiveNetworkInfo().getType();
        }
        return false;
    }

    /**
     * 获取本机公网IP及其所在地区
     */
    public static String fetchPublicIp() {
        String ipAddress = "";
        try {
            String content; // 返回的结果
            URL url = new URL("http://ip.taobao.com/service/getIpInfo2.php?ip=myip");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);//禁止缓存
            if (conn.getResponseCode() == 200) {//如果访问成功
                InputStream in = conn.getInputStream();//获取字节输入流对象
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));//将字节输入流转换为字符输入流
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = reader.readLine()) != null)//循环每次读取一行，直至结尾是null
                {
                    sb.append(line + "\n");//存入sb中
                }
                content = sb.toString();//将sb转换成字符串并赋值给开始定义的content
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.getString("code").equals("0")) {
                    JSONObject jsonString = jsonObject.getJSONObject("data");
                    // The result is the IP followed, in parentheses, by country, area, the 区
                    // suffix, region, city and ISP, with no separators between those parts.
                    ipAddress = jsonString.getString("ip") + "(" + jsonString.getString("country") + jsonString.getString("area") +
                            "区" + jsonString.getString("region") + jsonString.getString("city") + jsonString.getString("isp") + ")";
                    Log.e("提示", "您的IP地址是：" + ipAddress);
                } else {
                    Log.e("提示", "IP接口异常，无法获取IP地址！");
                }
            } else {
                Log.e("提示", "网络连接异常，无法获取IP地址！");
            }
        } catch (Exception e) {
            Log.e("提示", "获取IP地址时出现异常，异常信息是：" + e.toString());
        }

        return ipAddress;
    }

}
