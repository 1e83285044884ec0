/*
 * Runs when ARouter injects into SchCashOutActivity. It casts the target and copies the "balance"
 * double extra from the activity's current intent into passedBalance. When the extra is absent,
 * the field keeps its existing value.
 */
package com.evdanix.app.net.school.ui.cash;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SchCashOutActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SchCashOutActivity substitute = (SchCashOutActivity)target;
    substitute.passedBalance = substitute.getIntent().getDoubleExtra("balance", substitute.passedBalance);
  }
}
