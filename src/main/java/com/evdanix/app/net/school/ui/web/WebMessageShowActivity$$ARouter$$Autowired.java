/*
 * Copies launch extras into WebMessageShowActivity's public fields when ARouter injects it. The
 * int and boolean reads pass the field's current value as the default, so a missing extra keeps
 * its initial value (0, 0, false). String reads give null when the extra is absent. Note the keys
 * "htmlID" and "imgurl", whose case differs from the field names.
 */
package com.evdanix.app.net.school.ui.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

public class WebMessageShowActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(SerializationService.class);
    WebMessageShowActivity substitute = (WebMessageShowActivity)target;
    substitute.htmlId = substitute.getIntent().getIntExtra("htmlID", substitute.htmlId);
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.sku = substitute.getIntent().getIntExtra("sku", substitute.sku);
    substitute.htmlUrl = substitute.getIntent().getStringExtra("htmlUrl");
    substitute.msgType = substitute.getIntent().getStringExtra("msgType");
    substitute.imgUrl = substitute.getIntent().getStringExtra("imgurl");
    substitute.showConsult = substitute.getIntent().getBooleanExtra("showConsult", substitute.showConsult);
  }
}
