/*
 * Base activity for payment web pages. It relays resume, pause and destroy to an AgentWeb
 * lifecycle when one is set, then clears the book-shop and book-pay flags on PayCreater's shared
 * instance once the activity is destroyed.
 */
package com.evdanix.payment.pay.webview;

import com.evdanix.payment.pay.webview.base.DActivity;
import com.just.agentweb.AgentWeb;

import pay.clientZfb.paypost.creater.PayCreater;

public abstract class BasePayWebViewActivity extends DActivity {

    private AgentWeb agentWeb;

    @Override
    protected void onResume() {
        // The web view resumes before the activity's own onResume and pauses before super.onPause.
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (agentWeb != null) {
            agentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
        ///用于标记图书商店支付
        PayCreater.getInstance().setBookShop(false);
        ///用于标记图书支付
        PayCreater.getInstance().setBookPay(false);
    }
}
