/*
 * Copies the "args_gold_sum" double extra from the target activity's current intent into its
 * goldSum field. When the extra is absent, the field keeps its existing value.
 */
package com.evdanix.app.net.school.ui.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RedPacketActivityDialog$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RedPacketActivityDialog substitute = (RedPacketActivityDialog)target;
    substitute.goldSum = substitute.getIntent().getDoubleExtra("args_gold_sum", substitute.goldSum);
  }
}
