/*
 * Shows the result of a cash-out request. The boolean "success" extra picks the picture and the
 * two text lines, and decides whether the count, the message and the frame animation appear.
 * initView reads that flag, asks SchCashOutEndVM for a count keyed by the stored id, and then
 * draws the result. The view model therefore has to be created in initViewModel before initView
 * runs. finish hands the same flag back to the caller with result code 101.
 */
package com.evdanix.app.net.school.ui.cash;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.viewmodel.SchCashOutEndVM;
import com.evdanix.ssx.lib_common.utils.FrameAnimator;
import com.pysun.http.ConsumerObserver;

import io.reactivex.functions.Consumer;

@Route(path = "/sch/cash/SchCashOutEndActivity")
public class SchCashOutEndActivity extends DuiaBaseActivity {

    private TextView cashPeopleText, cashOneText, cashTwoText,cashMsgText;
    private ImageView cashEndPic, cashAnimView;
    private boolean success;
    private AnimationDrawable animationDrawable;
    private SchCashOutEndVM viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_cash_out_end;
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchCashOutEndVM.class);
    }

    @Override
    public void initView() {
        super.initView();
        cashPeopleText = (TextView) findViewById(R.id.sch_tv_cash_people);
        cashEndPic = (ImageView) findViewById(R.id.sch_pic_cash_end);
        cashOneText = (TextView) findViewById(R.id.sch_tv_one_cash_end);
        cashTwoText = (TextView) findViewById(R.id.sch_tv_two_cash_end);
        cashAnimView = (ImageView) findViewById(R.id.sch_cash_out_animation);
        cashMsgText = (TextView) findViewById(R.id.sch_tv_cash_msg);
        findViewById(R.id.sch_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra, success keeps its default of false, so the failure screen is shown.
        if (getIntent().hasExtra("success")) {
            success = getIntent().getBooleanExtra("success", false);
        }
        // The count is requested in both outcomes; on failure it is written into a view that
        // showResult hides.
        loadCashAmount();
        showResult(success);
    }

    private void showResult(boolean success) {
        // One flag drives every view here. For example, success=false shows the fail picture and
        // hides the animation, the count and the message.
        cashEndPic.setImageResource(success ? R.drawable.sch_wx_cash_success : R.drawable.sch_wx_cash_fail);
        cashOneText.setText(success ? "7个工作日内到账" : "下手慢了0.000001秒");
        cashTwoText.setText(success ? "如遇高峰期有延时，请见谅～" : "下次赶早哦～");
        cashAnimView.setVisibility(success ? View.VISIBLE : View.GONE);
        cashPeopleText.setVisibility(success ? View.VISIBLE : View.GONE);
        cashMsgText.setVisibility(success ? View.VISIBLE : View.GONE);
        if (success){//如果提现成功、展示图片帧动画
            addDisposable(FrameAnimator.getInstance().playFrames(R.drawable.sch_animation_cashend, cashAnimView, true));
        }
    }

    private void loadCashAmount(){
        viewModel.loadCashOutCount(SharedPrefsHelper.getStoredId(this))
                .subscribe(new ConsumerObserver(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        setAmountText(integer);
                    }

                    public void setAmountText(Integer integer) throws Exception {
                        // Concatenating with "" gives setText a string. Passing the Integer
                        // directly would unbox it to setText(int), which treats the number as a
                        // string resource id. A null count would display as "null".
                        cashPeopleText.setText("" + integer);
                    }
                }));
    }


    @Override
    public void finish() {
        // Every exit through finish, including the back arrow above, returns the flag with result
        // code 101, so the caller can tell which outcome was shown.
        Intent intent = new Intent();
        intent.putExtra("success", success);
        setResult(101, intent);
        super.finish();
    }

   @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

}
