/*
 * Bridge object that page JavaScript calls to open a commodity's detail screen; GoodsListFragment
 * exposes it under the name "supportJs". Both overloads forward the id as a string "comId" in a
 * Bundle to PayCreater's callback when a network connection exists, and show a toast otherwise.
 */
package pay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import pay.clientZfb.paypost.creater.CallBack;
import pay.clientZfb.paypost.creater.PayCreater;
import pay.freelogin.CommonUtils;

public class GoodsJsInterface {

    /**
     * Used both for the network check and as the toast's context.
     */
    public Context context;

    public GoodsJsInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void jumpToGoodsDetail(String comId) {
        if (!CommonUtils.checkString(comId)) {
            return;
        }
        if (CommonUtils.hasNetWorkConnection(context)) {
            Bundle bundle = new Bundle();
            bundle.putString("comId", comId);
            final CallBack callBack = PayCreater.getInstance().callBack;
            // PayCreater's callBack must already be set, because it is called without a null
            // check.
            callBack.jumpToGoodsDetail(bundle);

        } else {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }
    }

    @JavascriptInterface
    public void jumpToGoodsDetail(int comId) {
        // 0 counts as no id; negative values are still forwarded.
        if (comId == 0) {
            return;
        }

        if (CommonUtils.hasNetWorkConnection(context)) {
            Bundle bundle = new Bundle();
            // The number is turned into text, for example 57 becomes "57", so receivers see the
            // same type as from the String overload.
            bundle.putString("comId", comId + "");
            final CallBack callBack = PayCreater.getInstance().callBack;
            callBack.jumpToGoodsDetail(bundle);
        } else {
            Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
        }


    }
}
