package com.evdanix.qbank.bean.report;

import pay.freelogin.WapLoginFree;

/**
 * 模拟考的Home页面H5参数
 */

public class MockListWebParm extends WapLoginFree {

}
