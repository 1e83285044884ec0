/*
 * Drives the reminder screen by asking the model for server state and telling the view what to
 * show. syncRemindState only refreshes the label, while onRemindClick re-reads the state and
 * branches: when it is on, the close confirmation opens; when it is off, the follow status is
 * checked and the reminder is then enabled or the follow prompt is shown. Every request shows the
 * progress dialog first and every callback hides it. release must be the last call, since it
 * cancels requests and drops the view.
 */
package duia.duiaapp.login.ui.wechat;

import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.tencent.mars.xlog.Log;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.session.LoginUserInfoHelper;

/**
 * 微信提醒Presenter
 */

public class WeChatRemindPresenter {

    private WeChatRemindContract.RemindModel model;
    private WeChatRemindContract.RemindView view;

    public WeChatRemindPresenter(WeChatRemindContract.RemindView view) {
        this.view = view;
        model = new WeChatRemindModelImpl();
    }


    public void syncRemindState() {
        view.showProgress();
        model.getRemindState(LoginUserInfoHelper.getInstance().getUserId(), new MVPModelCallbacks<Boolean>() {
                    @Override
                    public void onSuccess(Boolean remind) {
                        handleResult(remind);
                    }
                    public void handleResult(Boolean remind) {
                        // A successful read only updates the label; no dialog is opened during a
                        // sync.
                        view.showRemindState(remind);
                        view.hideProgress();
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_sync_error_tip));
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_sync_error_tip));
                        view.hideProgress();
                    }
                });
    }


    /**
     * Decides from a fresh server read rather than the view's remindOpen flag. Trace: reply "0" →
     * true → close dialog → updateRemind("1"); reply "1" → false → checkAndUpdateRemind("0").
     */
    public void onRemindClick() {
        view.showProgress();
        model.getRemindState(LoginUserInfoHelper.getInstance().getUserId(), new MVPModelCallbacks<Boolean>() {
                    @Override
                    public void onSuccess(Boolean remind) {
                        handleResult(remind);
                    }

                    public void handleResult(Boolean remind) {
                        // Hidden before branching because checkAndUpdateRemind shows it again for
                        // its own request.
                        view.hideProgress();
                        if (remind) {
                            view.showCloseDialog();
                        } else {
                            checkAndUpdateRemind("0");
                        }
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        view.hideProgress();
                        ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_sync_error_tip));
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_sync_error_tip));
                    }
                });
    }

    /**
     * remindState is "1" to turn the reminder off (from the close dialog) or "0" to turn it on
     * (after the follow check).
     */
    public void updateRemind(final String remindState) {
        view.showProgress();
        model.sendRemindState(LoginUserInfoHelper.getInstance().getUserId(), remindState,
                new MVPModelCallbacks<String>() {
                    @Override
                    public void onSuccess(String state) {
                        handleResult(state);
                    }

                    public void handleResult(String state) {
                        view.hideProgress();
                        // A reply of "1" means accepted whichever state was sent, so the view
                        // flips its flag; e.g. turning on with "0" still expects "1" back.
                        if ("1".equals(state)) {
                            view.toggleRemind();
                        } else {
                            Log.d(getClass().getName(), "服务器返回状态未知");
                            ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_date_error_tip));
                        }
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        view.hideProgress();
                        ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_date_error_tip));
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        // Transport errors get the network message; server exceptions and
                        // unexpected replies get the data-error message.
                        ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_net_error_tip));
                    }
                });
    }



    /**
     * Enabling goes through the follow check first; only a user reported as following reaches
     * updateRemind.
     */
    private void checkAndUpdateRemind(final String remindState) {
        view.showProgress();
        model.checkFollowState(LoginUserInfoHelper.getInstance().getUserId(),
                new MVPModelCallbacks<Boolean>() {
                    @Override
                    public void onSuccess(Boolean follow) {
                        handleResult(follow);
                    }
                    public void handleResult(Boolean follow) {
                        view.hideProgress();
                        if (follow) {
                            updateRemind(remindState);
                        } else {
                            view.showFollowDialog();
                        }
                    }

                    @Override
                    public void onException(BaseModel baseModel) {
                        view.hideProgress();
                        ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_duia_d_date_error_tip));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors here only dismiss the progress dialog and show no
                        // message.
                        view.hideProgress();

                    }
                });

    }

    public void release() {
        // Cancels pending requests, then drops the view reference; no other presenter method may
        // be called afterwards, since each one uses view.
        model.clearDisposables();
        view = null;
    }

}
