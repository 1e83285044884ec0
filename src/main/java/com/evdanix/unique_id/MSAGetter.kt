/*
 * Asks the MSA SDK for the OAID when an instance is constructed, acting as its own
 * IIdentifierListener. getMSAID first checks a support flag stored through FileUtils and skips the
 * SDK when it is false. Otherwise it records the InitSdk return code and logs what that code
 * means. OnSupport keeps the OAID only when the device is supported, the value is non-empty and
 * the init code is 0. Both methods can store false in the flag, and that stops lookups by all
 * later instances.
 */
package com.evdanix.unique_id

import android.util.Log

import com.bun.miitmdid.core.IIdentifierListener
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.supplier.IdSupplier

class MSAGetter : IIdentifierListener {
    val TAG: String = this::class.java.simpleName
    /**
     * Stays empty unless OnSupport accepts a value.
     */
    var OAID = ""
    /**
     * Still 0 if OnSupport runs inside InitSdk, before the return code is assigned.
     */
    var mMSAErrorCode = 0

    init{
        getMSAID()
    }

    /**
     * 获取OAID
     */
    private fun getMSAID() {
        val msaFailTag = FileUtils.getMSASupportStatusFromSP()
        if(!msaFailTag) {
            Log.d(TAG, "抛出过异常，已被设定为不支持的厂商，不再进行OAID的获取")
            return
        }

        Log.d(TAG, "MSA init start time = ${System.currentTimeMillis()}")
        mMSAErrorCode = MdidSdkHelper.InitSdk(ApplicationsHelper.context(), true, this)
        Log.d(TAG, "MSA init end time = ${System.currentTimeMillis()}")
        Log.d(TAG, "MSA InitSdk returnCode = ${mMSAErrorCode}")
        // Any non-zero code other than the asynchronous one stores false, which disables OAID lookup for every later instance.
        if(mMSAErrorCode!=0 && mMSAErrorCode!=1008614) {
            FileUtils.saveMSASupportStatusToSP(false)
        }

        if (mMSAErrorCode != 0) {//初始化失败
            when (mMSAErrorCode) {
                1008611->{
                    Log.d(TAG, "MSA InitSdk Error:不支持的设备厂商")
                }
                1008612->{
                    Log.d(TAG, "MSA InitSdk Error:不支持的设备")
                }
                1008613->{
                    Log.d(TAG, "MSA InitSdk Error:加载配置文件出错")
                }
                1008614->{
                    Log.d(TAG, "MSA InitSdk Error:获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程")
                }
                1008615->{
                    Log.d(TAG, "MSA InitSdk Error:反射调用出错")
                }
                else->{
                    Log.d(TAG, "MSA InitSdk Error:未知的错误")
                }
            }
        } else {
            Log.d(TAG, "MSA InitSdk Success:初始化成功，结果会同步返回")
        }
    }

    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        Log.d(TAG, "MSA init complete time = ${System.currentTimeMillis()}\nisSupport = ${isSupport} OAID = ${supplier?.getOAID()}")
        if(!isSupport) {
            FileUtils.saveMSASupportStatusToSP(false)
        }
        if (isSupport) {
            // A result that arrives with a non-zero init code, including the asynchronous 1008614,
            // is discarded.
            if (!supplier?.getOAID().isNullOrEmpty() && mMSAErrorCode == 0) {
                OAID = supplier?.getOAID()!!
            }
        }
        // The supplier is shut down on every callback, after the OAID has been copied.
        supplier?.shutDown()
    }
}
