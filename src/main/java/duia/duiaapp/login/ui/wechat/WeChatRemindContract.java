/*
 * Declares the two sides the presenter connects: RemindModel issues the reminder and follow-status
 * requests and reports through callbacks, and RemindView exposes the screen updates driven by
 * those results.
 */
package duia.duiaapp.login.ui.wechat;

import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * 微信提醒契约
 */

public interface WeChatRemindContract {

    interface RemindModel {

        void getRemindState(long userId, MVPModelCallbacks<Boolean> callback);

        void sendRemindState(long userId, String type, MVPModelCallbacks<String> callback);

        void checkFollowState(long userId, MVPModelCallbacks<Boolean> callback);

        void clearDisposables();
    }

    interface RemindView {

        void showRemindState(boolean remind);

        void toggleRemind();

        void showCloseDialog();

        void showFollowDialog();

        void showProgress();

        void hideProgress();
    }
}
