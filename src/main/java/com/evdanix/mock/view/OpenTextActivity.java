/*
 * Displays a downloaded courseware PDF and tracks how far it is read. initDataBeforeView finds the
 * download record by file path and fetches any saved reading record through MockManager's
 * callback. initDataAfterView makes sure the file at the backup path exists, then loadPdf picks
 * the start page before renderPdf reads the bytes off the main thread and loads them into PDFView.
 * While reading, the page listener updates currentPage and maxPage, and onPause writes both back
 * to the database record and uploads progress. Taps toggle back and rotate buttons that hide after
 * three seconds, and a first-run tip keeps the screen portrait until dismissed.
 */
package com.evdanix.mock.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.evdanix.common.UserFacade;
import com.evdanix.mock.MockManager;
import com.evdanix.mock.entity.MockPdfRecordBean;
import com.evdanix.mock.entity.MockPdfUploadEntity;
import com.evdanix.textdown.TextDownBean;
import com.evdanix.textdown.dao.TextDownBeanDao;
import com.evdanix.textdown.db.DaoSessionHolder;
import com.evdanix.tool_core.base.DActivity;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.FileTransformUtils;
import com.evdanix.tool_core.utils.PrefsUtil;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.mock.R;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OpenTextActivity extends DActivity {
    private PDFView pdfView;
    private ImageButton backButton;
    private ImageView turnButton;
    private View tipView;

    private TextDownBean textDownBean;
    private String filePath;
    private int packId;
    /**
     * The angle the orientation listener compares against; -2 marks it unset so the next reading
     * becomes the baseline.
     */
    private int lastOrientation;
    private OrientationEventListener orientationListener;
    /**
     * Pending auto-hide of the controls, kept so a tap or onDestroy can cancel it.
     */
    private Disposable hideTimer;
    /**
     * Reading record from the callback; when present, its progress overrides the locally stored
     * pages.
     */
    private MockPdfRecordBean pdfRecord;
    private final String spName = "spname_openbook";
    private final String firstOpenKey = "sp_openbook_first";
    private final String tipShownKey = "sp_tip_has_show";
    /**
     * maxPage is the highest page reached and currentPage the one on screen; both start at 0 and
     * are saved in onPause.
     */
    private int maxPage = 0;
    private int currentPage = 0;

    /**
     * Coordinates of the last down and up touches, used to tell a tap from a drag.
     */
    float downX = 0.0F;
    float upX = 0.0F;
    float downY = 0.0F;
    float upY = 0.0F;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on while the document is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.mock_activity_open_textbook_new;
    }

    @Override
    public void initDataBeforeView() {
        Intent intent = getIntent();
        if (intent != null) {
            filePath = intent.getStringExtra("filePath");
            // Missing extras leave filePath null and packId 0.
            packId = intent.getIntExtra("packId", 0);
        }

        TextDownBeanDao beanDao = DaoSessionHolder.getInstance().getSession().getTextDownBeanDao();
        // The first record whose Filepath equals filePath is used; with none, textDownBean stays
        // null and no progress is restored or saved.
        List<TextDownBean> downBeans = beanDao.queryBuilder().where(TextDownBeanDao.Properties.Filepath.eq(filePath)).build().list();
        if (downBeans != null && !downBeans.isEmpty()) {
            textDownBean = downBeans.get(0);
        }
        if (textDownBean != null) {
            long userId = UserFacade.getStudentId();
            // Class id, course id and student id are passed, with the two longs narrowed to int.
            pdfRecord = MockManager.getInstance().getCallback().getPdfRecord(textDownBean.getClassId(), (int) textDownBean.getCourseId(), (int) userId);
        }

        // packId is nonzero only when the intent was present, so the intent read below is
        // non-null; coursewareId stays 0 without a record.
        if (packId != 0) {
            int classId = intent.getIntExtra("classId", 0);
            int coursewareId = 0;
            if (textDownBean != null) {
                coursewareId = textDownBean.getId().intValue();
            }
            MockManager.getInstance().getCallback().onPdfRecordSaved(packId, coursewareId, "", classId, "");
        }
    }

    @Override
    public void findView(View parentView, Bundle savedInstanceState) {
        pdfView = findViewById(R.id.pdfView);
        backButton = findViewById(R.id.ib_pdf_back);
        turnButton = (ImageView) FBIA(R.id.iv_turn);
        tipView = FBIA(R.id.iv_tip);
    }

    @Override
    public void initView(View parentView, Bundle savedInstanceState) {
        PrefsUtil prefsUtil = new PrefsUtil(this, spName);
        // Until the tip has been dismissed once, the tip view is shown and the screen held in
        // portrait; afterwards orientation follows the sensor.
        boolean isShowTip = prefsUtil.getBoolean(tipShownKey, false);
        if (!isShowTip) {
            tipView.setVisibility(View.VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void initDataAfterView() {
        File pdfFile = null;
        if (!TextUtils.isEmpty(filePath)) {
            // The viewer opens the file at the backup path built from filePath, never filePath
            // itself.
            String backupPath = FileTransformUtils.buildBackupFileName(filePath);
            pdfFile = new File(backupPath);
            File sourceFile = new File(filePath);
            // 转换后的文件不存在时，由原文件生成
            if (!pdfFile.exists() && sourceFile.exists()) {
                FileTransformUtils.xorTransformFile(filePath);
            }
        }
        // A null filePath, a missing file or a zero-length file drops the download record and
        // clears textDownBean, so onPause neither saves nor uploads progress.
        if (pdfFile == null || !pdfFile.exists() || pdfFile.length() <= 0) {
            ToastUtils.showToast("讲义不存在");
            if (textDownBean != null) {
                DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().delete(textDownBean);
                textDownBean = null;
            }
        } else {
            // Files over 30 MiB (31,457,280 bytes) are refused with a toast instead of being
            // loaded.
            if (pdfFile.length() > 1024 * 1024 * 30) {
                ToastUtils.showToast("文件过大");
            } else {
                loadPdf(pdfFile);
            }
        }
    }

    @Override
    public void initListener() {
        // Created here but enabled only when the controls hide; it disables itself after the first
        // large turn.
        orientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // The first reading after a reset only sets the baseline, so its distance is 0.
                if (lastOrientation == -2) {
                    lastOrientation = orientation;
                }
                // The difference wraps around the circle: from 350 to 10 degrees gives 340,
                // reduced to 20, under the threshold; from 0 to 45 gives 45, so rotation is handed
                // to the full sensor.
                int distance = Math.abs(lastOrientation - orientation);
                if (distance > 180) {
                    distance = 360 - distance;
                }
                if (distance > 30) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    disable();
                }
            }
        };
        // All three views route throttled clicks to onClick.
        BindingClickHelper.bindThrottledClick(backButton, this);
        BindingClickHelper.bindThrottledClick(turnButton, this);
        BindingClickHelper.bindThrottledClick(tipView, this);
    }

    private void loadPdf(final File pdfFile) {
        if (textDownBean != null) {
            // The starting maximum comes from the callback record's progress if there is one, else
            // from the stored maximum page.
            int initilaPage = 0;
            if (pdfRecord != null) {
                initilaPage = pdfRecord.getProgress();
            } else {
                initilaPage = textDownBean.getMaxReadPageNum();
            }
            // A negative value resets maxPage to 0; for downType 1 it also writes 1 under
            // firstOpenKey if nothing is stored yet.
            if (initilaPage < 0) {
                maxPage = 0;
                if (textDownBean.getDownType() == 1) {
                    PrefsUtil prefsUtil = new PrefsUtil(this, spName);
                    int hasFirstOpen = prefsUtil.getInt(firstOpenKey, -1);
                    if (hasFirstOpen < 0) {
                        prefsUtil.putInt(firstOpenKey, 1);
                    }
                }
            } else {
                maxPage = initilaPage;
            }

            // The opening page uses the same source order: record progress first, then the last
            // page read; without a download record both pages stay 0.
            if (pdfRecord != null) {
                currentPage = pdfRecord.getProgress();
            } else {
                currentPage = textDownBean.getLastReadPageNum();
            }
        }
        renderPdf(pdfFile);
    }

    private void renderPdf(final File pdfFile) {
        AsyncTask<Void, Integer, byte[]> task = new AsyncTask<Void, Integer, byte[]>() {
            @Override
            protected byte[] doInBackground(Void... voids) {
                // Reading runs on a background thread; onPostExecute then runs on the main thread
                // to configure the view.
                return FileTransformUtils.readXorFileBytes(pdfFile);
            }

            @Override
            protected void onPostExecute(byte[] bytes) {
                super.onPostExecute(bytes);
                if (bytes != null) {
                    // The viewer opens at currentPage; the three listeners below keep the page
                    // fields and the record in step.
                    PDFView.Configurator configurator = pdfView
                            .fromBytes(bytes)
                            .defaultPage(currentPage)
                            .enableAnnotationRendering(true)
                            .onRender(renderListener)
                            .onLoad(loadCompleteListener)
                            .onPageChange(pageChangeListener);
                    configurator.scrollHandle(new DefaultScrollHandle(OpenTextActivity.this));
                    configurator.load();
                } else {
                    ToastUtils.showToast("文件打开失败");
                }
            }
        };
        task.execute();
    }

    private void showControls() {
        backButton.setVisibility(View.VISIBLE);
        turnButton.setVisibility(View.VISIBLE);
        // The disposable is stored so a tap or onDestroy can cancel the three-second hide.
        BindingClickHelper.runDelayed(TimeUnit.SECONDS,3, new BindingClickHelper.DisposableCallback() {
            @Override
            public void getDisposable(Disposable disposable) {
                hideTimer = disposable;
            }
        }, new Listeners.DelayListener() {
            @Override
            public void onDelay(Long delay) {
                // Hides only if still visible, then resets the baseline and enables the
                // orientation listener.
                if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                    backButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                }
                lastOrientation = -2;
                orientationListener.enable();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_pdf_back) {
            // In landscape the back button returns to portrait instead of leaving.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        } else if (view.getId() == R.id.iv_turn) {
            // The rotate button flips between portrait and landscape; any other orientation is
            // left unchanged.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (view.getId() == R.id.iv_tip) {
            PrefsUtil prefsUtil = new PrefsUtil(this, spName);
            // Dismissal is stored, so later openings skip the tip and follow the sensor.
            prefsUtil.putBoolean(tipShownKey, true);
            tipView.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == ev.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == ev.ACTION_UP) {
            upX = ev.getX();
            upY = ev.getY();
            // A tap is a down and up at most 20 pixels apart on both axes: down at (100,100) and
            // up at (110,115) is a tap, up at (100,130) is a move.
            boolean isMove = Math.abs(downY - upY) > 20.0F || Math.abs(downX - upX) > 20.0F;
            if (!isMove) {
                // A tap shows hidden controls, or hides visible ones at once, cancelling the
                // pending hide and re-arming the orientation listener.
                if (backButton.getVisibility() == View.GONE) {
                    showControls();
                } else if (backButton.getVisibility() == View.VISIBLE) {
                    if (hideTimer != null) {
                        hideTimer.dispose();
                        hideTimer = null;
                    }
                    backButton.setVisibility(View.GONE);
                    turnButton.setVisibility(View.GONE);
                    lastOrientation = -2;
                    orientationListener.enable();
                }
            }
        }
        // Every event still goes to super, so the PDF view keeps receiving scrolls and taps.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (textDownBean != null) {
            // Saved to the database first, then sent through the callback's uploadPdf.
            textDownBean.setMaxReadPageNum(maxPage);
            textDownBean.setLastReadPageNum(currentPage);
            DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().insertOrReplace(textDownBean);

            MockPdfUploadEntity pdfUploadEntity = new MockPdfUploadEntity();
            pdfUploadEntity.setClassId(textDownBean.getClassId());
            pdfUploadEntity.setClassScheduleCourseId((int) textDownBean.getCourseId());
            pdfUploadEntity.setProgress(currentPage);
            pdfUploadEntity.setStudentId((int) UserFacade.getStudentId());
            pdfUploadEntity.setTotalLenght(textDownBean.getTotalPageNum());
            // Counts as finished when maxPage is within 2 of the total: with 50 pages, 48 is
            // finished and 47 is not.
            if (Math.abs(maxPage - textDownBean.getTotalPageNum()) <= 2) {
                pdfUploadEntity.setIsFinish(1);
            } else {
                pdfUploadEntity.setIsFinish(0);
            }

            MockManager.getInstance().getCallback().uploadPdf(pdfUploadEntity, textDownBean.getChapterName(), textDownBean.getCourseName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hideTimer != null) {
            hideTimer.dispose();
            hideTimer = null;
        }
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (pdfView != null) {
            pdfView.recycle();
        }
        try {
            // A garbage collection is requested after the viewer is recycled; any exception from
            // it is ignored.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Runtime.getRuntime().gc();
            } else {
                System.gc();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Swaps the rotate icon to match the new orientation.
        if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_PORTRAIT) {
            turnButton.setImageResource(R.drawable.mock_v4_6_7_ic_pdf_turn_v);
        } else if (newConfig.orientation == getResources().getConfiguration().ORIENTATION_LANDSCAPE) {
            turnButton.setImageResource(R.drawable.mock_v4_6_7_ic_pdf_turn_h);
        }
    }

    @Override
    public void onBackPressed() {
        // While the tip is showing, back shows the controls instead of leaving, and the tip stays.
        if (tipView.isShown()) {
            showControls();
        } else {
            // In landscape, back first returns to portrait.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                super.onBackPressed();
            }
        }
    }

    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageChanged(int page, int pageCount) {
            currentPage = page;
            // maxPage only grows, so paging back keeps the furthest page for the finish check.
            if (page > maxPage) {
                maxPage = page;
            }

        }
    };

    private OnLoadCompleteListener loadCompleteListener = new OnLoadCompleteListener() {
        @Override
        public void loadComplete(int nbPages) {
            // The page count is stored only if not yet known, giving onPause a total for the
            // finish check.
            if (textDownBean != null && textDownBean.getTotalPageNum() <= 0) {
                textDownBean.setTotalPageNum(nbPages);
                DaoSessionHolder.getInstance().getSession().getTextDownBeanDao().insertOrReplace(textDownBean);
            }
        }
    };

    private OnRenderListener renderListener = new OnRenderListener() {
        @Override
        public void onInitiallyRendered(int nbPages) {
            // After the first render the view fits the width at the current page.
            pdfView.fitToWidth(currentPage);
        }
    };
}
