/*
 * Empty subclass of JPush's JCommonService; it adds no behavior of its own.
 */
package com.evdanix.app.duiacommon;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService{

}
