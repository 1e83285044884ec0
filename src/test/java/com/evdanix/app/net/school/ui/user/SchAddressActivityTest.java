package com.evdanix.app.net.school.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.SchoolTestSupport;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchAddressActivityTest extends SchoolTestSupport.SignedIn {

    /**
     * The user centre opens the address by its route; at a phone's size its fields say what they take; the area picked
     * and the fields typed are saved to the back end.
     */
    @Test
    public void theEditedAddressIsSavedToTheBackEnd() throws Exception {
        ARouter.getInstance().build("/sch/user/SchAddressActivity").navigation();
        SchAddressActivity address = opened(SchAddressActivity.class);
        ViewGroup content = address.findViewById(android.R.id.content);
        assertTrue(OnScreen.texts(content).toString(), OnScreen.texts(content).contains("所在地区"));
        type(address, R.id.sch_address_name, "收货人姓名", "王小明");
        type(address, R.id.sch_address_phone, "手机号", "13800138005");
        type(address, R.id.sch_address_ed_address, "详细地址", "建国路1号");
        int before = content.getChildCount();
        // The area row opens the district picker once the map service's districts have come.
        await(() -> {
            OnScreen.tap(content, "所在地区");
            return content.getChildCount() > before;
        });
        ViewGroup picker = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        picker.getChildAt(picker.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市 北京城区 东城区", ((TextView) address.findViewById(R.id.sch_address_tv_address)).getText().toString());

        OnScreen.tap(address.findViewById(R.id.sch_bar_action_text));
        List<Map<String, Object>> saved = server.state.table("school.addresses");
        await(() -> saved.size() == 1);
        assertEquals("王小明", saved.get(0).get("username"));
        assertEquals("110101", saved.get(0).get("districtCode"));
        assertEquals("建国路1号", saved.get(0).get("detailAddress"));
        await(address::isFinishing);
    }

    /** The field seen with its hint, typed into. */
    private static void type(SchAddressActivity address, int id, String hint, String text) {
        TextView field = address.findViewById(id);
        OnScreen.assertSeen(field);
        assertEquals(hint, field.getHint().toString());
        field.setText(text);
    }

    /** A name left empty stops the save before it reaches the back end. */
    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        ARouter.getInstance().build("/sch/user/SchAddressActivity").navigation();
        SchAddressActivity address = opened(SchAddressActivity.class);
        click(address, R.id.sch_bar_action_text);
        // The check stops the save at once, before any request (no fixed wait for one that may come).
        assertTrue(ShadowToast.showedToast("收货人姓名不能为空"));
        assertTrue(server.state.table("school.addresses").isEmpty());
    }
}
