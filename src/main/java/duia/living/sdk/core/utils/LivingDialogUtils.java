package duia.living.sdk.core.utils;

import androidx.fragment.app.FragmentManager;

import com.evdanix.tool_core.helper.AppContext;

import duia.living.sdk.core.dialog.GoLoginDialog;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.helper.jump.LivingBroadcastElement;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

/** The live room's sign-in prompts: a function that needs a user asks for login, and the app's login screen is reached through its broadcast. */
public class LivingDialogUtils {

    /** Which function asked; its location goes with the login broadcast, and comes back with the login. */
    public enum DialogEnum {
        DIALOG_GIFT("直播_礼物"),
        DIALOG_SPEAK("直播_发言"),
        DIALOG_MIC("直播_上麦"),
        DIALOG_STK("直播_随堂考"),
        DIALOG_ZL_GOLOGIN("直播_资料"),
        DIALOG_ZL_LOGIN_OK("直播_资料");

        public final String location;

        DialogEnum(String location) {
            this.location = location;
        }
    }

    public static void showLogin(final DialogEnum dialogEnum, FragmentManager fragmentManager, String title, String content) {
        GoLoginDialog dialog = GoLoginDialog.getInstance();
        dialog.setOperator(new GoLoginDialog.OnOperatorListener() {
            @Override
            public void cancel() {
            }

            @Override
            public void goLogin() {
                LivingBroadcastElement.sendBroadcast(AppContext.getContext(), LivingBroadcastElement.BROADCAST_ACTION_JUMP_LOGIN, dialogEnum.location);
            }
        }, "取消", "去登录", title, content);
        dialog.show(fragmentManager, null);
    }

    /** The class's materials: a signed-in user is sent to the teacher who hands them out, others are asked to log in first. */
    public static void showZLLogin(FragmentManager fragmentManager, final DialogEnum dialogEnum) {
        if (dialogEnum == DialogEnum.DIALOG_ZL_LOGIN_OK) {
            LivingPublicDialog.getInstance().setTitle("领取资料").setContent("资料由老师发放，联系老师领取")
                    .setLeftButton("取消", null)
                    .setRightButton("联系老师", new PublicDialogRightBtnCallBack() {
                        @Override
                        public void rightButtonClick() {
                            LivingBroadcastElement.sendBroadcast(AppContext.getContext(), LivingBroadcastElement.BROADCAST_ACTION_JUMP_CONSULTATION, dialogEnum.location);
                        }
                    }).show(fragmentManager, null);
        } else {
            showLogin(dialogEnum, fragmentManager, "", "登录后领取资料");
        }
    }
}
