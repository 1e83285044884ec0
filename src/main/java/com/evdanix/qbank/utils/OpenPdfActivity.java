/*
 * Shows a downloaded PDF file in a PDFView. It resumes at the page stored in the file's database
 * record and saves the last and furthest pages read when the activity pauses. initData reads
 * filePath and fileName from the intent and looks up the record by path, initView sets the
 * orientation and builds the share popup, and loadData opens files of up to 30 MB. Taps that are
 * not drags toggle the back, share and rotate buttons, which hide again after three seconds.
 * Hiding them re-arms an orientation listener that hands rotation to the sensor once the device
 * turns more than 30 degrees.
 */
package com.evdanix.qbank.utils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.qbank.R;
import com.evdanix.qbank.base.QbankBaseActivity;
import com.evdanix.qbank.base.QbankBaseViewModel;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OpenPdfActivity extends QbankBaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageView turnButton;

    private PDFView pdfView;
    private View tipView;
    private TextDownBean pdfRecord;

    private String filePath;
    private String fileName;

    /**
     * Preference key, in the "qbank-setting" store, for the flag that onClick sets when the tip
     * overlay is tapped.
     */
    private final String spName = "spname_openpdf";

    /**
     * Pending auto-hide of the buttons; it is disposed when they are hidden early by a tap or when
     * the activity is destroyed.
     */
    private Disposable hideTimer;
    private OrientationEventListener orientationListener;

    /**
     * Page indices as PDFView reports them: the furthest page reached and the current page,
     * restored from pdfRecord and written back to it.
     */
    private int maxPageIndex = 0;
    private int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.nqbank_activity_open_pdf;
    }

    @Override
    public void initData(Bundle bundle) {
        // Keeps the screen on while this activity's window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            fileName = intent.getStringExtra("fileName");
        }
        // Only the first record with a matching file path is used. With no record, progress is
        // neither restored nor saved.
        List<TextDownBean> list = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao()
                .queryBuilder()
                .where(TextDownBeanDao.Properties.Filepath.eq(filePath))
                .build().list();
        if (list != null && !list.isEmpty()) {
            pdfRecord = list.get(0);
        }
    }

    @Override
    public void initView(View view) {
        pdfView = findViewById(R.id.pdfView);

        backButton = (ImageButton) findViewById(R.id.ib_pdf_back);
        shareButton = (ImageButton) findViewById(R.id.ib_pdf_share);

        turnButton = (ImageView) findViewById(R.id.iv_turn);

        tipView = findViewById(R.id.iv_tip);

        SPUtils sp = SPUtils.getInstance("qbank-setting");
        boolean spBool = sp.getBoolean(spName, false);

        if (spBool) {
            tipView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        hideBanner();
    }


    private LinearLayout shareWxLayout;
    private LinearLayout shareQqLayout;
    private TextView cancelButton;

    private View sharePopupView;
    private PopupWindow sharePopup;

    /**
     * 初始化分享弹窗
     */
    private void hideBanner() {
        sharePopupView = getLayoutInflater().inflate(R.layout.nqbank_pop_share_pdf, null);
        shareWxLayout = (LinearLayout) sharePopupView.findViewById(R.id.ll_share_wx);
        shareWxLayout.setOnClickListener(this);
        shareQqLayout = (LinearLayout) sharePopupView.findViewById(R.id.ll_share_qq);
        shareQqLayout.setOnClickListener(this);
        cancelButton = (TextView) sharePopupView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        sharePopup = new PopupWindow(sharePopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外部关闭弹窗
        sharePopup.setOutsideTouchable(true);
    }

    /**
     * Heading in degrees captured when the orientation check is re-armed; -2 means no reference
     * has been taken yet.
     */
    private int savedOrientation;

    @Override
    public void initListener() {
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The first reading after the listener is enabled becomes the reference heading.
                if (savedOrientation == -2) {
                    savedOrientation = orientation;
                }

                // Angular distance on the circle: 350 against 10 gives 340, folded to 20, which
                // stays below the threshold; 10 against 60 gives 50, which releases the
                // orientation lock.
                int deltaFromSaved = Math.abs(savedOrientation - orientation);
                if (deltaFromSaved > 180) {
                    deltaFromSaved = 360 - deltaFromSaved;
                }
                if (deltaFromSaved > 30) {
                    // 偏移超过阈值时交给传感器自动旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    // Disabling makes this a one-shot check until the buttons are next hidden.
                    disable();
                }
            }
        };
        tipView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        turnButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Missing or empty files are ignored without a message; the size limit is 30 * 1024 * 1024
        // = 31,457,280 bytes.
        File file = new File(filePath);
        if (file.exists() && file.length() > 0) {
            //30M
            if (file.length() <= 30 * 1024 * 1024) {
                restoreProgressAndLoad(file);
            } else {
                ToastUtils.showToast("文件过大");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pdfRecord != null) {
            pdfRecord.setMaxReadPageNum(maxPageIndex);
            pdfRecord.setLastReadPageNum(pageIndex);
            DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().insertOrReplace(pdfRecord);
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the timer stops the delayed hide callback from touching views after
        // destruction.
        if (hideTimer != null) {
            hideTimer.dispose();
            hideTimer = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }

    @Override
    public QbankBaseViewModel createViewModel() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Tapping the tip stores the flag, hides the tip and lets the sensor choose the
        // orientation.
        if (view.getId() == R.id.iv_tip) {
            SPUtils.getInstance("qbank-setting").put(spName, true);
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else if (view.getId() == R.id.ib_pdf_back) {
            // In landscape, back first returns to portrait; only in portrait does it close the
            // screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.iv_turn) {
            // Rotate toggles between the two fixed orientations; any other configuration value
            // leaves the orientation unchanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (view.getId() == R.id.ib_pdf_share) {
            sharePopup.showAtLocation(sharePopupView, Gravity.BOTTOM, 0, 0);
        } else if (view.getId() == R.id.tv_cancel) {
            sharePopup.dismiss();
        } else if (view.getId() == R.id.ll_share_wx) {
            // Each share row first checks that its target app is installed and shows a toast
            // otherwise; each row sends its own broadcast type.
            if (!UiCommonUtils.isWeChatInstalled()) {
                ToastUtils.showMessage("未安装微信");
                return;
            }
            //微信分享
            configureWindow();
        } else if (view.getId() == R.id.ll_share_qq) {
            if (!UiCommonUtils.isQqInstalled(this)) {
                ToastUtils.showMessage("未安装QQ");
                return;
            }
            //qq分享
            showBanner();
        }
    }

    /**
     * Broadcasts a share request of type 10 carrying the file path and name through
     * LocalBroadcastManager, on an action made of the package name followed by ".QBANK_ACTION".
     */
    private void showBanner() {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 10);
        intent.putExtra("qbank_share_pdf", filePath);
        intent.putExtra("qbank_share_pdf_name", fileName);
        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
    }

    /**
     * Sends the same share request with type 9, the type used by the other share row.
     */
    private void configureWindow() {
        Intent intent = new Intent();
        intent.setAction(AppContextHolder.getApplication().getPackageName() + ".QBANK_ACTION");
        intent.putExtra("QBANK_ACTION_TYPE", 9);
        intent.putExtra("qbank_share_pdf", filePath);
        intent.putExtra("qbank_share_pdf_name", fileName);
        LocalBroadcastManager.getInstance(AppContextHolder.getApplication()).sendBroadcast(intent);
    }

    /**
     * Coordinates of the last down and up touch events, used to tell taps from drags.
     */
    private float downX = 0;
    private float upX = 0;
    private float downY = 0;
    private float upY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();

            // Movement over 20 pixels on either axis counts as a drag and leaves the buttons
            // unchanged. For example, down at x=100 and up at x=115 is still a tap.
            boolean isUpOrDown = Math.abs(downY - upY) > 20;
            boolean isLeftOrRight = Math.abs(downX - upX) > 20;

            if (isUpOrDown || isLeftOrRight) {
                return super.dispatchTouchEvent(event);
            }

            // A tap shows hidden buttons, or hides visible ones at once, cancelling the auto-hide
            // and re-arming the orientation check.
            if (backButton.getVisibility() == View.GONE) {
                initImmersionBar();
            } else if (backButton.getVisibility() == View.VISIBLE) {
                if (hideTimer != null) {
                    hideTimer.dispose();
                    hideTimer = null;
                }
                backButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                turnButton.setVisibility(View.GONE);
                savedOrientation = -2;
                orientationListener.enable();
            }
        }
        // Every event, taps included, still reaches the views, so the PDF keeps handling its own
        // gestures.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the three buttons and schedules them to hide after 3 seconds. The Disposable handed
     * back is kept in hideTimer so that a tap or onDestroy can cancel it.
     */
    private void initImmersionBar() {
        backButton.setVisibility(View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        turnButton.setVisibility(View.VISIBLE);
        BindingClickHelper.runDelayed(TimeUnit.SECONDS, 3L, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                hideTimer = disposable;
            }
        }, new Listeners.DelayListener() {
            @Override
            public void onDelay(Long aLong) {
                if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                }
                //重新开启横竖屏监听
                savedOrientation = -2;
                // Re-arming happens even if a tap already hid the buttons.
                orientationListener.enable();
            }
        });
    }

    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            // After the first render, the restored page is fitted to the view's width.
            pdfView.fitToWidth(pageIndex);
        }
    };

    private OnLoadCompleteListener loadListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {

        }
    };

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            // The current page follows every change, while the furthest page only rises, so
            // reading backwards keeps the maximum.
            pageIndex = page;
            if (pageIndex > maxPageIndex) {
                maxPageIndex = pageIndex;
            }
        }
    };


    /**
     * 从数据库记录恢复上次阅读进度并加载
     */
    private void restoreProgressAndLoad(File src) {

        // Both indices are restored before loading so that defaultPage opens at the last page
        // read; without a record, reading starts at page 0.
        if (pdfRecord != null) {
            pageIndex = pdfRecord.getLastReadPageNum();
            maxPageIndex = pdfRecord.getMaxReadPageNum();
        }

        loadIntoView(src);
    }

    private void loadIntoView(File src) {
        pdfView
                .fromFile(src)
                .defaultPage(pageIndex)
                .enableAnnotationRendering(true)
                .onRender(renderListener)
                .onLoad(loadListener)
                .onPageChange(pageChangeListener)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
    }
}
