/*
 * Shows a bottom sheet with login, registration and third-party buttons and turns taps into step
 * callbacks on a LoginContracts.ChangeBindListener. initViews picks one of two button sets from
 * LoginSettings2.loginEnabled and bindClickListeners wires them to onClick. Each action tap must
 * pass checkLoginPrerequisites before onStepOne to onStepFour is called, and onStepFive runs
 * shortly after the sheet starts settling. Two text links open NormalWebViewActivity with a URL
 * chosen from the build type. The class also serves as an RxLifecycle provider by pushing each
 * fragment callback into lifecycleSubject.
 */
package duia.duiaapp.login.ui.userlogin.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.utils.UiCommonUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import duia.duiaapp.login.R;
import duia.duiaapp.login.core.a.LoginSettings2;
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.view.NormalWebViewActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

/**
 * @Description 登录、注册合一
 */

public class CommonLoginFragmentDialog extends BottomSheetDialogFragment implements DialogInterface.OnDismissListener, Listeners.ClickListener, LifecycleProvider {
    ConstraintLayout loginParentLayout;
    /**
     * loginButton stays visible in both layouts; the others are split between the two sets that
     * initViews toggles.
     */
    ImageView closeButton, loginButton, wxLoginButton, register1Button, wxButton, qqButton, register0Button;
    /**
     * Read on every action tap by checkLoginPrerequisites, and its changes drive the clickable and
     * selected state of the six action buttons.
     */
    public CheckBox agreementCheckBox;
    /**
     * Receives the step callbacks. When it is null, taps still run the checks and toasts but
     * trigger nothing else.
     */
    LoginContracts.ChangeBindListener listener;
    private TextView userAffairView;
    private TextView privacyView;
    /**
     * Set in onActivityCreated from the sheet container and used again in onDismiss; it stays null
     * until then.
     */
    BottomSheetBehavior behavior;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so state cannot
     * be passed in here.
     */
    public CommonLoginFragmentDialog() {

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getContext() is null before the fragment is attached; in that case the default dialog is
        // used instead of the styled bottom sheet.
        if (getContext() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_onekey_login, container, false);
        loginParentLayout = view.findViewById(R.id.c_loginParent);
        // Fixes the content at full width and 370dp high; at a display density of 3.0 that is 1110
        // pixels.
        view.setLayoutParams(new CoordinatorLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, (int) (370 * getContext().getResources().getDisplayMetrics().density)));
        // ADJUST_NOTHING on both the host activity window and the dialog window keeps the keyboard
        // from resizing or panning either of them. The activity setting is not restored here, so
        // it persists after the dialog closes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            // The fragment view sits inside the sheet container of the BottomSheetDialog.
            // BottomSheetBehavior.from needs that parent and throws if its layout params carry no
            // BottomSheetBehavior. The peek height set below is 400dp, which is 800 pixels at
            // density 2.0, against 740 pixels of content.
            final View view = (View) getView().getParent();
            behavior = BottomSheetBehavior.from(view);
            // 初始化FragmentDialog 高度
            behavior.setPeekHeight((int) (400 * getContext().getResources().getDisplayMetrics().density));
            // 初始化FragmentDialog 点击外部不可消失
            getDialog().setCanceledOnTouchOutside(false);
            // 监听FragmentDialog的位置
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    Log.d("BottomSheet", "newState=" + newState);
                    // 2 is BottomSheetBehavior.STATE_SETTLING. Each entry into that state
                    // schedules onStepFive 100 ms later, so a sheet that settles several times
                    // triggers it several times.
                    if (2 == newState) {
                        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS,
                                100,
                                new BindingClickHelper.DisposableCallback() {
                                    @Override
                                    public void getDisposable(Disposable disposable) {
                                    }
                                },
                                new Listeners.DelayListener() {
                                    @Override
                                    public void onDelay(Long delay) {
                                        // listener is read when the delay fires, not when the
                                        // delay is scheduled.
                                        if (listener != null) {
                                            listener.onStepFive();
                                        }
                                    }
                                });
                    }

                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                    Log.d("BottomSheet", "onSlide=" + slideOffset);
                }
            });
        }
        // Routes dismissal to onDismiss below, which moves the sheet to its hidden state through
        // behavior.
        getDialog().setOnDismissListener(this);

    }

    /**
     * 初始化View
     */
    private void initViews(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        loginButton = view.findViewById(R.id.iv_login);
        wxLoginButton = view.findViewById(R.id.iv_login_wx);
        register1Button = view.findViewById(R.id.iv_register1);
        wxButton = view.findViewById(R.id.iv_wx);
        qqButton = view.findViewById(R.id.iv_qq);
        register0Button = view.findViewById(R.id.iv_register0);
        agreementCheckBox = view.findViewById(R.id.cb_login_agreement);
        userAffairView = view.findViewById(R.id.user_affair);
        privacyView = view.findViewById(R.id.user_Privacy);
        // When loginEnabled is false, wxLoginButton and register1Button are shown; when it is
        // true, wxButton, qqButton and register0Button are shown. onClick maps each pair to the
        // same step, so only qqButton has no counterpart.
        if (!LoginSettings2.loginEnabled) {
            wxLoginButton.setVisibility(View.VISIBLE);
            register1Button.setVisibility(View.VISIBLE);
            wxButton.setVisibility(View.GONE);
            qqButton.setVisibility(View.GONE);
            register0Button.setVisibility(View.GONE);

        } else {
            wxLoginButton.setVisibility(View.GONE);
            register1Button.setVisibility(View.GONE);
            wxButton.setVisibility(View.VISIBLE);
            qqButton.setVisibility(View.VISIBLE);
            register0Button.setVisibility(View.VISIBLE);
        }
        bindClickListeners();
    }

    /**
     * <p>
     * 给view添加监听
     */
    private void bindClickListeners() {
        // 关闭
        BindingClickHelper.bindClick(closeButton, this);
        // 登录
        BindingClickHelper.bindSlowThrottledClick(loginButton, this);
        // The six action buttons use the throttled binding, while the close button and the two
        // links use the plain one; every one of them reports to onClick.
        BindingClickHelper.bindSlowThrottledClick(wxLoginButton, this);
        BindingClickHelper.bindSlowThrottledClick(register1Button, this);
        BindingClickHelper.bindSlowThrottledClick(wxButton, this);
        BindingClickHelper.bindSlowThrottledClick(qqButton, this);
        BindingClickHelper.bindSlowThrottledClick(register0Button, this);
        BindingClickHelper.bindClick(userAffairView, this);
        BindingClickHelper.bindClick(privacyView, this);
        //checkbox
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // selected stays true, so a checked box clears the selected state and enables
                // clicks, and an unchecked box sets selected and disables clicks. Until the box
                // first changes, the buttons keep their state from layout and binding, and
                // checkLoginPrerequisites still rejects taps while the box is unchecked.
                boolean selected = true;
                if (isChecked){
                    setViewsClickable(true,loginButton,wxLoginButton,register1Button,wxButton,qqButton,register0Button);
                    setViewsSelected(!selected,loginButton,wxLoginButton,register1Button,wxButton,qqButton,register0Button);
                }else {
                    setViewsClickable(false,loginButton,wxLoginButton,register1Button,wxButton,qqButton,register0Button);
                    setViewsSelected(selected,loginButton,wxLoginButton,register1Button,wxButton,qqButton,register0Button);
                }
            }
        });
    }

    private void setViewsClickable(boolean clickable, ImageView... views) {
        for (ImageView v : views) {
            v.setClickable(clickable);
        }
    }

    private void setViewsSelected(boolean selected, ImageView... views) {
        for (ImageView imageView : views) {
            imageView.setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: iv_login goes to step one, iv_register1 or iv_register0 to step
        // two, iv_login_wx or iv_wx to step three, and iv_qq to step four. The close button and
        // the two links skip the checks.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_login) {
            if (!checkLoginPrerequisites()) return;
            if (listener != null) {
                listener.onStepOne();
            }
        } else if (id == R.id.iv_login_wx||id == R.id.iv_wx) {
            if (!checkLoginPrerequisites()) return;
            if (listener != null) {
                listener.onStepThree();
            }
        } else if (id == R.id.iv_register1 ||id == R.id.iv_register0){
            if (!checkLoginPrerequisites()) return;
            if (listener != null) {
                listener.onStepTwo();
            }
        } else if (id == R.id.iv_qq) {
            if (!checkLoginPrerequisites()) return;
            if (listener != null) {
                listener.onStepFour();
            }
        } else if (id == R.id.user_affair) {
            String url = "";
            // Build types are compared ignoring case. Any value other than these three leaves url
            // empty, and the web page still opens with it.
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.learnsite.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                url = "https://list.test.learnsite.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                url = "https://list.learnsite.example/userAgreement";
            }
            Intent mIntent = new Intent(getActivity(), NormalWebViewActivity.class);
            mIntent.putExtra("title", "《用户注册协议》");
            mIntent.putExtra("url", url);
            startActivity(mIntent);
        } else if (id == R.id.user_Privacy) {
            String url = "";
            // Uses the same build-type choice as the agreement link, but with the privacy page
            // paths.
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                url = "https://list.rd.learnsite.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                url = "https://list.test.learnsite.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                url = "https://list.learnsite.example/policy";
            }
            Intent mIntent = new Intent(getActivity(), NormalWebViewActivity.class);
            mIntent.putExtra("title", "《隐私条款》");
            mIntent.putExtra("url", url);
            startActivity(mIntent);
        }
    }


    /**
     * The network is checked before the agreement box, and each failure shows its own toast. With
     * no network and an unchecked box, only the network message appears.
     */
    private boolean checkLoginPrerequisites() {
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            return false;
        }
        if (!agreementCheckBox.isChecked()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.str_login_e_useraffair));
            return false;
        }

        return true;
    }

    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() hands out a read-only view, so callers can observe events but cannot push them
        // into the subject.
        return lifecycleSubject.hide();
    }

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound late
     * still sees the current state. Field initializers run before the constructor body, so the
     * subject exists before any callback uses it.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public LifecycleTransformer bindUntilEvent(Object event) {
        // The event must be a FragmentEvent; any other type fails the cast with
        // ClassCastException.
        return lifecycleBind((FragmentEvent) event);
    }

    public <T> LifecycleTransformer<T> lifecycleBind(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public LifecycleTransformer bindToLifecycle() {
        // Ends the stream at the event paired with the latest one: CREATE with DESTROY, START with
        // STOP, RESUME with PAUSE, and so on.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Events on the way up are emitted after super, once the fragment has reached that state.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }


    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Events on the way down are emitted before super, so bound streams end while the fragment
        // still holds its views and context.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when this instance is already added or any fragment already uses the tag,
        // so repeated calls do not stack dialogs.
        if (this.isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        // Runs transactions queued earlier before this add is committed.
        manager.executePendingTransactions();
        ft.add(this, tag);
        // Allowing state loss avoids the IllegalStateException a plain commit throws after the
        // host has saved its state, but the add can then be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (behavior != null) {
            // Moves the sheet to its hidden state once the dialog is dismissed; it is skipped when
            // onActivityCreated never set behavior.
            behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }

    }
}
