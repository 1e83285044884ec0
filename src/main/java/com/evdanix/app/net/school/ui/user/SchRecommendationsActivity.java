/*
 * Shows the user's recommendation count and a button that shares a pre-rendered invitation image.
 * initViewModel inflates a share layout and, when the user is logged in, loadShareQrCode requests
 * a value from the view model. It builds a registration link from that value, draws a QR code into
 * the share layout, and then renders the layout to an image file on a new thread. The resulting
 * file path in shareUrl is what the share button sends. A login event with value 1 reruns the QR
 * path; the activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.evdanix.app.net.school.ui.user;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import cn.sharesdk.framework.utils.QRCodeUtil.WriterException;

import com.evdanix.app.duiacommon.AppConfig;
import com.evdanix.app.duiacommon.helper.QrCodeBitmap;
import com.evdanix.app.duiacommon.helper.SharedPrefsHelper;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.duiacommon.event.IntValueHolder;
import com.evdanix.app.net.school.R;
import com.evdanix.app.net.school.ui.base.DuiaBaseActivity;
import com.evdanix.app.net.school.viewmodel.SchRecommendationsVM;
import com.evdanix.clockin.starter.ClockInStarterImpl;
import com.evdanix.library.share.selfshare.ShareBuilder;
import com.evdanix.library.share.selfshare.ShareHelper2;
import com.evdanix.ssx.lib_common.utils.ScreenUtil;
import com.evdanix.ssx.lib_common.utils.ViewSnapshot;
import com.google.gson.JsonSyntaxException;
import com.pysun.http.ConsumerObserver;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

@Route(path = "/sch/user/SchRecommendationsActivity")
public class SchRecommendationsActivity extends DuiaBaseActivity implements View.OnClickListener {
    private TextView recommendNumText;
    private TextView shareButton, shareText, shareSignText;
    /**
     * Set from the intent extra when present and appended to the share analytics event; the
     * training screen passes "MRYL", giving "XRTJ_YQHY_MRYL".
     */
    private String fromPage = "";
    private ImageView qrCodeImage;
    private SchRecommendationsVM viewModel;
    private View shareView;
    /**
     * Stays null until the snapshot succeeds, and until then share taps from a logged-in user do
     * nothing.
     */
    private String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEvent(IntValueHolder event) {
        if (event.getValue() == 1) {
            loadShareQrCode();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sch_recommendations;
    }

    @Override
    public void initView() {
        super.initView();
        if (getIntent().hasExtra("fromPage")) {
            fromPage = getIntent().getStringExtra("fromPage");
        }
        // On Android P and above the status bar is made translucent and the default display cutout
        // mode is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            getWindow().setAttributes(attributes);

        }
        recommendNumText = findViewById(R.id.sch_recommed_num);
        shareButton = findViewById(R.id.sch_recommend_tv_share);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged out opens login; logged in with an image path logs the event and opens
                // the share dialog; logged in without a path does nothing.
                if (SkuSwitchHelper.isLoggedIn()) {
                    if (!TextUtils.isEmpty(shareUrl)) {
                        MobclickAgent.onEvent(SchRecommendationsActivity.this,"XRTJ_YQHY_"+fromPage);
                        ShareBuilder shareBuilder = new ShareBuilder().setImagePath(shareUrl);
                        ShareHelper2.showShareDialog(getApplicationContext(), shareBuilder);
                    }
                } else {
                    goRegister();
                }
            }
        });

        // The count is fetched only if the user is already logged in when the view is built.
        if (SkuSwitchHelper.isLoggedIn()) {
            loadRecommendNum();
        }
    }

    @Override
    protected boolean useStatusBarColor() {
        return false;
    }

    private void createShareView() {
        // Inflated with no parent and not added to this screen's layout here; it serves only as
        // the source of the rendered share image.
        shareView = LayoutInflater.from(this).inflate(R.layout.sch_item_new_people_share, null, false);
        shareText = shareView.findViewById(R.id.sch_share_text);
        qrCodeImage = shareView.findViewById(R.id.sch_share_qrcode);
        shareSignText = shareView.findViewById(R.id.sch_share_text_sign);

        // The sign text is fixed for this app type. Otherwise it names the current SKU.
        if (AppConfig.getInstance().getAppType() == 45) {
            shareSignText.setText(
                    "\u9080\u4f60\u5b66\u4e60 \u4f1a\u8ba1\u521d\u7ea7\u804c\u79f0");
        } else {
            shareSignText.setText("\u9080\u4f60\u5b66\u4e60 " + SharedPrefsHelper.getCurrentSkuName(this));
        }
    }

    private void generateShareImage() {
        // Wraps the username in curly quotes and colours only the text between them. For example,
        // "Li" becomes "“Li”" and the span covers indices 1 to 3. lastIndexOf means a closing
        // quote inside the name would end the span there instead.
        String shareContent = String.format(Locale.CHINA, "\u201c%1$s\u201d", SkuSwitchHelper.getUserEntity().getUsername());

        SpannableStringBuilder builder = new SpannableStringBuilder(shareContent);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#31EBD5"));
        builder.setSpan(colorSpan, shareContent.indexOf("\u201c") + 1, shareContent.lastIndexOf("\u201d"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        shareText.setText(builder);

        // Renders the share layout at 750 by 2374 into a named file. Success stores the path for
        // the share button, and failure shows a retry toast and leaves shareUrl unchanged.
        ViewSnapshot.saveViewImage(this, 750, 2374, shareView, "new_people_share_img.png", new ViewSnapshot.Callback2() {
            @Override
            public void onSuccess(String filePath) {
                shareUrl = filePath;
            }

            @Override
            public void onFailure() {
                Toast.makeText(SchRecommendationsActivity.this, "请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        viewModel = ViewModelProviders.of(this).get(SchRecommendationsVM.class);
        // The share layout must exist before loadShareQrCode, because its callbacks write into
        // qrCodeImage and shareText.
        createShareView();
        if (SkuSwitchHelper.isLoggedIn()) {
            loadShareQrCode();
        }
    }

    private void loadShareQrCode() {
        viewModel.getRecommendation(SkuSwitchHelper.getUserId())
                .subscribe(new ConsumerObserver<>(new Consumer<String>() {
                    @Override
                    public void accept(String vu) throws Exception {
                        String domain = null;
                        // Picks one of three login hosts by app key, compared case-insensitively;
                        // any key other than the first two gets the third host.
                        if (AppConfig.getInstance().getAppKey().equalsIgnoreCase("release")) {
                            domain = "https://login.sample.example/";
                        } else if (AppConfig.getInstance().getAppKey().equalsIgnoreCase("rdtest")) {
                            domain = "http://login.rd.sample.example/";
                        } else {
                            domain = "http://login.test.sample.example/";
                        }

                        // The stored id is appended after a comma unless the app type is 45.
                        // For example, vu "abc", stored id 7 and app type 12 give
                        // "_vu=abc,7&appType=12&resRouteKey=…".
                        String qrCodeContent = domain + "wap/register?_vu=" + vu + (AppConfig.getInstance().getAppType() != 45 ? "," + SharedPrefsHelper.getStoredId(SchRecommendationsActivity.this) : "") + "&appType=" + AppConfig.getInstance().getAppType() + "&resRouteKey=wx-register-pull-new-route-key";
                        // The QR image is 92dp square. Encoding exceptions are only printed, and
                        // the share image is still generated afterwards, just without a new QR
                        // code.
                        try {
                            Bitmap qrCodeBitmap = QrCodeBitmap.createQrCode(
                                    qrCodeContent, ScreenUtil.dpToPx(92.0F), ScreenUtil.dpToPx(92.0F));
                            qrCodeImage.setImageBitmap(qrCodeBitmap);
                        } catch (WriterException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        // The snapshot starts only after the QR bitmap has been set, so the
                        // captured image includes it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                generateShareImage();
                            }
                        }).start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Shows the count as text; request errors are ignored, so the text keeps whatever the layout
     * shows by default.
     */
    private void loadRecommendNum() {
        viewModel.getRecommendCount(SkuSwitchHelper.getUserId())
                .subscribe(new ConsumerObserver<Integer>(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        recommendNumText.setText(integer + "");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sch_recommend_img_back) {
            finish();
        } else if (id == R.id.sch_recommend_img_clock) {
            if (!SkuSwitchHelper.isLoggedIn()) {
                goRegister();
            } else {
                new ClockInStarterImpl().start((Context) this);
            }
        } else if (id == R.id.sch_recommend_img_consult) {
            SkuSwitchHelper.startChattingWithBanner(this, "home_page", "c_rt_consult");
        }
    }

    private void goRegister() {
        SkuSwitchHelper.startLogin(this, SharedPrefsHelper.getStoredId(this), "my_index", "r_txzc_myregister");
    }

}
