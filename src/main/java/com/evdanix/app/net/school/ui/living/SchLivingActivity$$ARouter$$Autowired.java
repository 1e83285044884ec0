/*
 * Copies the serializable extra "extra_pubicClassBean" from the launching Intent into
 * SchLivingActivity.pubicClassBean when ARouter.inject runs in the activity's onCreate. It also
 * looks up ARouter's SerializationService, but the injected field is read directly from the extra.
 */
package com.evdanix.app.net.school.ui.living;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.evdanix.app.duiacommon.bean.PubicClassBean;

public class SchLivingActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        SchLivingActivity substitute = (SchLivingActivity)target;
        // When the extra is absent, the field is set to null, which the activity's onCreate checks
        // before reporting.
        substitute.pubicClassBean = (PubicClassBean) substitute.getIntent().getSerializableExtra("extra_pubicClassBean");
    }
}
