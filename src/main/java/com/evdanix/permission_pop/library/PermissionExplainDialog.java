/*
 * Shows a non-cancelable explanation of why the app needs a set of permissions, before the system
 * prompt appears. onCreate validates the array and request code, blocks other PuwManager dialogs
 * until dismissal, wires the two buttons and builds the text. Confirming re-requests through
 * PermissionRequestProxy, with a marker suffix on the first permission, and bumps per-permission
 * request counters. Declining reports every permission as denied straight to the top activity's
 * onRequestPermissionsResult. The text has one line per distinct explanation string, skipping
 * permissions already granted or flagged as not askable, and the scroll area is capped at half the
 * screen height.
 */
package com.evdanix.permission_pop.library;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.evdanix.puwmanager.PuwManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 权限申请说明弹窗：
 * 在真正弹起系统授权弹窗之前说明权限用途，用户点击确定后，才真正请求系统权限
 */
public class PermissionExplainDialog extends Dialog {

    /**
     * Set once in the constructor; the confirm button later rewrites its first element.
     */
    private String[] permissions = null;
    /**
     * The -1 default fails checkInputParams, so a dialog without a valid code dismisses itself.
     */
    private int requestCode = -1;
    private View contentView = null;
    private TextView explainTextView = null;

    /**
     * Maps permission names and permission-group names to explanation string resources. Several
     * keys share one resource, and buildExplainText deduplicates them.
     */
    private Map<String, Integer> permissionExplainMap = new HashMap<>();

    public PermissionExplainDialog(Context context, String[] permissions, int requestCode) {
        super(context, R.style.Duia_Apply_Permission_Dialog_Style);
        this.permissions = permissions;
        this.requestCode = requestCode;
        // Filled in the constructor, so the map is ready before onCreate builds the text.
        initPermissionExplainMap();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        contentView = inflater.inflate(R.layout.p_pop_dialog_apply_permission_explain, null);
        setContentView(contentView);
        // Back presses and outside taps are disabled, so the user must answer with one of the two
        // buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // An invalid dialog is dismissed before any listener is registered or PuwManager is
        // touched.
        if (!checkInputParams()) {
            Log.d("requestPermissionsProxy", "dialog.checkInputParams 非法");
            dismiss();
            return;
        }

        // Reached only on the valid path. The forbidDialog call inside is paired with allowDialog
        // in the dismiss listener, so the early return above leaves PuwManager unchanged.
        registerDismissListener();
        bindClickListeners();
        showExplainText();
        Log.d("requestPermissionsProxy", "dialog.onCreated");
    }

    private void registerDismissListener() {
        //禁止弹窗：dialog未dismiss状态下不允许弹窗
        PuwManager.getInstance().forbidDialog();
        // Any dismissal, from either button or from code, releases the block.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //允许弹窗
                PuwManager.getInstance().allowDialog();
            }
        });
    }

    private void bindClickListeners() {
        contentView.findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the request and the result callback target whatever activity is on top at
                // click time, not the dialog's own context.
                final Activity topActivity = ActivityUtils.getTopActivity();
                //调用代理权限
                if (Build.VERSION.SDK_INT >= 23) {
                    //添加后缀，标记本次请求忽略说明弹窗
                    permissions[0] = permissions[0] + "_PERMISSION_IGNORE_EXPLAIN_DIALOG";
                    // The suffix changes the shared array in place, so both the proxy and the
                    // counters below see the tagged name for the first entry.
                    PermissionRequestProxy.proxyRequestPermissions(topActivity, permissions, requestCode);
                    //统计授权申请次数
                    for (int i = 0; i < permissions.length; i++) {
                        String key = permissions[i];
                        // Counts are stored per key in a named preference file, starting from 0; a
                        // permission asked twice before reads 3 after this click. The first key
                        // carries the suffix.
                        int num = SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").getInt(key, 0);
                        SPUtils.getInstance("SP_NAME_PERMISSION_REQUEST_NUM").put(key, num + 1);
                    }
                }
                // Below API 23 nothing is requested or counted; the dialog just closes.
                dismiss();
            }
        });
        contentView.findViewById(R.id.no_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity topActivity = ActivityUtils.getTopActivity();
                if (Build.VERSION.SDK_INT >= 23) {
                    //执行回调失败：所有权限按拒绝处理
                    int[] grantResults = new int[permissions.length];
                    for (int i = 0; i < permissions.length; i++) {
                        // One DENIED result per permission gives the activity the same callback
                        // shape as a real refusal.
                        grantResults[i] = PackageManager.PERMISSION_DENIED;
                    }
                    // Calls the activity's callback directly, with no system prompt. The array is
                    // unsuffixed here, because only the confirm path adds the suffix.
                    topActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                dismiss();
            }
        });
    }

    /**
     * Dialog弹窗上的预授权说明信息
     */
    private void showExplainText() {
        // Width is set first because limitScrollViewHeight reads the root layout width to measure
        // the text.
        adjustDialogWidth();
        explainTextView = (TextView) contentView.findViewById(R.id.explain_tv);
        CharSequence explainText = buildExplainText(permissions);
        explainTextView.setText(explainText);
        limitScrollViewHeight(explainText);
    }

    private void adjustDialogWidth() {
        ConstraintLayout rootLayout = (ConstraintLayout) contentView.findViewById(R.id.root_layout);
        boolean isBigScreen = DeviceUtils.isTablet();
        if (isBigScreen) {
            // 420dp on tablets and 300dp otherwise; this width is the basis for the text
            // measurement.
            rootLayout.getLayoutParams().width = SizeUtils.dp2px(420f);
        } else {
            rootLayout.getLayoutParams().width = SizeUtils.dp2px(300f);
        }
    }

    /**
     * 如果文本内容高度超出屏幕高度的一半，则ScrollView高度限制为屏幕高度的一半，否则ScrollView自适应高度
     */
    private void limitScrollViewHeight(CharSequence explainText) {
        ScrollView contentSv = (ScrollView) contentView.findViewById(R.id.content_sv);
        ConstraintLayout rootLayout = (ConstraintLayout) contentView.findViewById(R.id.root_layout);

        //测量文本高度
        ViewGroup.MarginLayoutParams explainLP = (ViewGroup.MarginLayoutParams) explainTextView.getLayoutParams();
        int explainMarginHorizontal = explainLP.leftMargin + explainLP.rightMargin;
        // Usable text width is the root width minus the text view's side margins; for example, a
        // 900px root with 48px margins on each side leaves 804px.
        int availableTextWidth = rootLayout.getLayoutParams().width - explainMarginHorizontal;
        int measuredTextViewHeight = TextHeightMeasurer.measureTextHeight(explainTextView, explainText, availableTextWidth);

        //测量ScrollView最多高度
        int svMaxHeight = (int) (ScreenUtils.getScreenHeight() * 0.5f);

        // svMaxHeight is half the screen height, truncated; for example, a 1920px screen gives
        // 960px.
        Log.d("requestPermissionsProxy", "ApplyPermissionExplainDialog setMaxHeight measuredTextViewHeight = " + measuredTextViewHeight + ", svMaxHeight = " + svMaxHeight);

        //设置contentSv高度
        if (measuredTextViewHeight > svMaxHeight) {
            // The height is fixed only when the text is taller than the cap. Otherwise the
            // ScrollView keeps its layout height and wraps the text.
            ViewGroup.LayoutParams contentLP = contentSv.getLayoutParams();
            contentLP.height = svMaxHeight;
            contentSv.setLayoutParams(contentLP);
        }
    }

    /**
     * 输入参数检查
     */
    private boolean checkInputParams() {
        // A null or empty array fails, as does any negative request code, including the -1
        // default.
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        if (requestCode < 0) {
            return false;
        }
        return true;
    }

    private void initPermissionExplainMap() {
        // Individual permissions and their groups share resources; for example, both storage
        // permissions and the STORAGE group map to one string, so requesting them together yields
        // one line.
        permissionExplainMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.p_pop_external_storage_explain);
        permissionExplainMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.p_pop_external_storage_explain);
        permissionExplainMap.put(Manifest.permission_group.STORAGE, R.string.p_pop_external_storage_explain);
        permissionExplainMap.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.p_pop_access_location_explain);
        permissionExplainMap.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.p_pop_access_location_explain);
        permissionExplainMap.put(Manifest.permission_group.LOCATION, R.string.p_pop_access_location_explain);
        permissionExplainMap.put(Manifest.permission.CAMERA, R.string.p_pop_camera_explain);
        permissionExplainMap.put(Manifest.permission_group.CAMERA, R.string.p_pop_camera_explain);
        permissionExplainMap.put(Manifest.permission.RECORD_AUDIO, R.string.p_pop_record_audio_explain);
        permissionExplainMap.put(Manifest.permission_group.MICROPHONE, R.string.p_pop_record_audio_explain);
        permissionExplainMap.put(Manifest.permission.WRITE_CALENDAR, R.string.p_pop_calendar_explain);
        permissionExplainMap.put(Manifest.permission.READ_CALENDAR, R.string.p_pop_calendar_explain);
        permissionExplainMap.put(Manifest.permission_group.CALENDAR, R.string.p_pop_calendar_explain);
        permissionExplainMap.put(Manifest.permission.READ_PHONE_STATE, R.string.p_pop_read_phone_state_explain);
        permissionExplainMap.put(Manifest.permission.READ_SMS, R.string.p_pop_read_sms_explain);
        permissionExplainMap.put(Manifest.permission.RECEIVE_SMS, R.string.p_pop_read_sms_explain);
        permissionExplainMap.put(Manifest.permission.BROADCAST_SMS, R.string.p_pop_read_sms_explain);
        permissionExplainMap.put(Manifest.permission_group.SMS, R.string.p_pop_read_sms_explain);
    }

    /**
     * Returns an empty string when no permission needs an explanation, and the text view then
     * shows nothing.
     */
    private CharSequence buildExplainText(String[] permissions) {
        // The grant and rationale checks use the top activity, not the dialog's context.
        final Activity topActivity = ActivityUtils.getTopActivity();

        //权限对应的字符串id集合（不允许重复id）
        Set<Integer> explainIdSet = new HashSet<>();

        for (String permission : permissions) {
            // Below API M every permission counts as needing an explanation, since runtime
            // permission checks do not exist there.
            boolean needExplain = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //已授予的权限，或者已不能再请求的权限，不需要解释
                boolean permissionGranted = topActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                // For example, an ungranted permission whose rationale is false and whose stored
                // flag is true gets no line.
                needExplain = !permissionGranted && canRequestPermission(topActivity, permission);
            }
            if (needExplain) {
                // An unmapped permission adds no text. It only raises a toast or a log line,
                // depending on AppUtils.isAppDebug().
                if (!permissionExplainMap.containsKey(permission)) {
                    if (AppUtils.isAppDebug()) {
                        Toast.makeText(getContext(), permission + "暂不兼容，请联系开发者张三", Toast.LENGTH_SHORT).show();
                    } else {
                        //只有程序员自己调试出现此问题，应该修复
                        Log.w("PermissionExplain", permission + "暂不兼容，请联系开发者张三");
                    }
                } else {
                    // The set keeps each resource once. Being a HashSet, it also does not keep the
                    // order of the permissions array, so lines may appear in any order.
                    Integer explainStringId = permissionExplainMap.get(permission);
                    //权限对应的字符串id集合（不能存在相同的id）
                    if (!explainIdSet.contains(explainStringId)) {
                        explainIdSet.add(explainStringId);
                    }
                }
            }
        }

        //每条说明占一行，冒号前的标题加粗
        if (explainIdSet.size() > 0) {
            SpannableStringBuilder finalExplainSb = new SpannableStringBuilder();
            //将说明id集合转换成换行字符串
            for (Integer explainResId : explainIdSet) {
                String explain = getContext().getString(explainResId);
                SpannableString explainSs = new SpannableString(explain);
                // The full-width colon marks the end of the bold title. Without one, colonIndex
                // becomes 0, the span is empty and the line stays plain.
                int colonIndex = explain.indexOf("：");
                if (colonIndex == -1) {
                    colonIndex = 0;
                }
                explainSs.setSpan(new StyleSpan(Typeface.BOLD), 0, colonIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                finalExplainSb.append(explainSs).append("\n");
            }
            // The set is non-empty here, so at least one newline exists; only the last one is
            // trimmed.
            return finalExplainSb.subSequence(0, finalExplainSb.length() - 1);
        } else {
            return "";
        }
    }

    /**
     * 判断用户是否没有选择 "不再询问"
     */
    private boolean canRequestPermission(Activity activity, String permission) {
        // A true rationale means the user denied before without choosing not to be asked again, so
        // another request is possible.
        boolean shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission);
        Log.d("requestPermissionsProxy", "canRequestPermission shouldShowRequestPermissionRationale = " + shouldShowRationale);
        if (shouldShowRationale) {
            return true;
        }
        // Otherwise the decision rests on a per-permission boolean in a separate preference file.
        // It defaults to false, so a permission with no record counts as requestable.
        boolean maybeDenyAndDontAskAgain = SPUtils.getInstance("DUIA_PERMISSION_ASK").getBoolean(permission, false);
        Log.d("requestPermissionsProxy", "canRequestPermission denyAndDontAskAgain = " + maybeDenyAndDontAskAgain);
        return !maybeDenyAndDontAskAgain;
    }

}
