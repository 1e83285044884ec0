/*
 * Copies three string extras into WebViewActivity when ARouter injects it. Each field becomes null
 * when its extra is absent, so a caller must supply "extra_url" for any page to load.
 */
package com.evdanix.app.net.school.ui.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("extra_url");
    substitute.title = substitute.getIntent().getStringExtra("extra_title");
    substitute.optionText = substitute.getIntent().getStringExtra("extra_option_text");
  }
}
