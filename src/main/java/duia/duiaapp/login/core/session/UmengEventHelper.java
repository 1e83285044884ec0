/*
 * Sends login and registration outcome events to Umeng analytics. Each log method builds a
 * two-entry map, a fixed label under an "all"-style key plus the caller's type under a type key,
 * and passes it with its event name to sendEvent. sendEvent finds MobclickAgent.onEvent by
 * reflection, and lookup or invocation failures are printed and logged rather than rethrown.
 */
package duia.duiaapp.login.core.session;

import android.app.Application;
import android.content.Context;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.utils.LogUtils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * umeng event log
 */

public class UmengEventHelper {
    //login success. event value type.
    public static void logLoginSuccess(String type){
        // For example logLoginSuccess("wx") sends event "v4_0_login_success" with the label entry
        // and "v4_0_login_success_type" set to "wx".
        Map<String,String> param=new HashMap<>();
        param.put("v4_0_login_success","登录成功全部类型");
        param.put("v4_0_login_success_type",type);
        sendEvent("v4_0_login_success",param);
    }

    //login fail. event value type.
    public static void logLoginFail(String type){
        Map<String,String> param=new HashMap<>();
        param.put("v4_0_login_fail_all","登录失败全部类型");
        param.put("v4_0_login_fail_type",type);
        sendEvent("v4_0_login_fail",param);
    }

    //register success.
    public static void logRegisterSuccess(String type){
        Map<String,String> param=new HashMap<>();
        param.put("v4_0_register_success_all","注册成功全部类型");
        param.put("v4_0_register_success_type",type);
        sendEvent("v4_0_register_success",param);
    }

    //register fail.
    public static void logRegisterFail(String type){
        Map<String,String> param=new HashMap<>();
        param.put("v4_0_register_fail","注册失败全部类型");
        param.put("v4_0_register_fail_type",type);
        sendEvent("v4_0_register_fail",param);
    }


    //通过反射调用友盟统计，未集成时只记录日志
    public static void sendEvent(String event, Map<String,String> maps){
        // Returns early only when both are null; a null event with a map, or the reverse, is still
        // sent.
        if (event==null && maps==null)return;
        Application context= AppContext.getApplication();
        try {
            Class appClass = Class.forName("com.umeng.analytics.MobclickAgent");
            Method logR = appClass.getMethod("onEvent",Context.class,String.class,Map.class);
            if( logR!=null ){
                // onEvent is static, so the first invoke argument is ignored by reflection and the
                // class object works as a placeholder.
                logR.invoke(appClass,context,event,maps);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils2.XlogLogger.errorDefaultTag("Umeng:"+e.getLocalizedMessage());
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            LogUtils2.XlogLogger.errorDefaultTag("Umeng:"+e.getLocalizedMessage());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtils2.XlogLogger.errorDefaultTag("Umeng:"+e.getLocalizedMessage());
        } catch (InvocationTargetException e) {
            // Wraps any exception thrown inside onEvent itself; like the others it is only logged
            // with an "Umeng:" prefix.
            e.printStackTrace();
            LogUtils2.XlogLogger.errorDefaultTag("Umeng:"+e.getLocalizedMessage());
        }
    }



}
