/*
 * Holds a request's url, parameter map, method code and post-type code, and is created only
 * through the private constructor. copy builds a new instance with the same url and codes and the
 * same map reference, so a change to the map through either instance shows in both.
 */
package com.example.ccchatlibrary.net;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * Okhttp工具类的配置文件
 */
public class OKHttpOptions {
    private String url;//请求域名
    private Map<String, Object> params;//请求参数
    private int method = 1; // 请求方式
    private int postType = 0; // Post 请求的方式

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so Object.clone is never reached and CloneNotSupportedException is
        // not thrown here.
        return copy();
    }

    private OKHttpOptions(String url) {
        this.url = url;
    }


    /**
     * 拷贝当前配置，参数 Map 为共享引用
     *
     * @return OKHttpOptions.class
     */
    public OKHttpOptions copy() {
        OKHttpOptions newbie = new OKHttpOptions(this.url);
        newbie.method = this.method;
        newbie.postType = this.postType;
        newbie.params = this.params;
        return newbie;
    }


    /**
     * Post 请求 的提交类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PostType {
    }

    /**
     * 请求提交的方式
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
    }

}
