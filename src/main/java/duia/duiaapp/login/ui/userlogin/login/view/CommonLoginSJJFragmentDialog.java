/*
 * Shows a one-key login prompt as a bottom sheet and passes the user's choice to a
 * LoginContracts.ActionCallback. show adds the fragment through a transaction. onCreateDialog
 * builds the sheet, onCreateView inflates and sizes the layout and binds clicks, and
 * onActivityCreated configures the BottomSheetBehavior and makes this fragment the dialog's
 * dismiss listener. Taps reach onClick; closing reaches onDismiss and the sheet's hidden-state
 * callback, both of which notify listener2. Each lifecycle callback also pushes a FragmentEvent
 * into a BehaviorSubject, so Rx streams can be bound to this dialog through RxLifecycle.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import duia.duiaapp.login.core.session.BuildFlags;
import duia.duiaapp.login.core.view.NormalWebViewActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

/**
 * 一键登录弹框
 */

public class CommonLoginSJJFragmentDialog extends BottomSheetDialogFragment implements DialogInterface.OnDismissListener, Listeners.ClickListener, LifecycleProvider {

    /**
     * View references are filled in onCreateView and setupViews, so they are null until the view
     * exists.
     */
    ConstraintLayout loginParent;
    TextView loginButton;
    TextView lookAroundText;

    /**
     * A BehaviorSubject replays its latest event, so a stream bound late still learns the current
     * lifecycle stage at once.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * This stays null if onActivityCreated found no view, and onDismiss checks for that.
     */
    BottomSheetBehavior bottomSheetBehavior;

    /**
     * Every callback use checks this for null, so with no listener set, taps and dismissals do
     * nothing beyond the dialog itself.
     */
    LoginContracts.ActionCallback listener2;

    public CommonLoginSJJFragmentDialog() {
    }

    /**
     * The cast throws ClassCastException if the event is not a FragmentEvent.
     */
    @Override
    public LifecycleTransformer bindUntilEvent(@NonNull Object event) {
        return bindLifecycleEvent((FragmentEvent) event);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // With no context, the base class builds its default dialog; otherwise a BottomSheetDialog
        // uses the transparent sheet style.
        if(getContext() == null){
            return super.onCreateDialog(savedInstanceState);
        }
        return new BottomSheetDialog(getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater passed in is replaced by one built from the fragment's own context.
        inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.fragment_onekey_sjj_login, container, false);
        loginParent = view.findViewById(R.id.c_loginParent);
        // The root height is 170 dp converted to pixels and truncated by the int cast, e.g.
        // density 2.75 gives 467.5, so 467 px.
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (170 * getContext().getResources().getDisplayMetrics().density));
        view.setLayoutParams(layoutParams);
        // Both the host activity window and the dialog window use ADJUST_NOTHING, so an opened
        // keyboard does not resize or shift either one.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        setupViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            // The inflated view's parent is the sheet container created by BottomSheetDialog;
            // BottomSheetBehavior.from throws if that parent carries no bottom sheet behavior.
            View view = (View) getView().getParent();
            bottomSheetBehavior = BottomSheetBehavior.from(view);
            // The peek height is 400 dp, e.g. 1200 px at density 3.0, which is taller than the 170
            // dp root set in onCreateView.
            bottomSheetBehavior.setPeekHeight((int) (400 * getContext().getResources().getDisplayMetrics().density));
            // Taps outside the sheet no longer close it, so it closes only through dismiss, a drag
            // to hidden, or back.
            getDialog().setCanceledOnTouchOutside(false);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Each state change is logged as its integer constant.
                    Log.d("BottomSheet", "newState=" + newState);
                    if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                        // Once the sheet is hidden, this tells
                        // listener2.onDismiss after 100 ms. The disposable callback keeps nothing,
                        // so the delay is not tied to this dialog's lifecycle.
                        BindingClickHelper.runDelayed(TimeUnit.MILLISECONDS, 100L, new BindingClickHelper.DisposableCallback() {
                            @Override
                            public void getDisposable(Disposable s) {
                            }
                        }, new Listeners.DelayListener() {
                            @Override
                            public void onDelay(Long aLong) {
                                if (listener2 != null)
                                    listener2.onDismiss();
                            }
                        });
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    Log.d("BottomSheet", "onSlide=" + slideOffset);
                }
            });
        }
        // Replaces the dismiss listener with this fragment, so onDismiss first runs the base
        // dismissal, then hides the sheet and tells listener2.
        getDialog().setOnDismissListener(this);
    }


    /**
     * Must run after inflation, because the view lookups need the inflated tree.
     */
    private void setupViews(View view) {
        loginButton = view.findViewById(R.id.iv_login);
        lookAroundText = view.findViewById(R.id.tv_looklook);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Both views route their taps to onClick through this fragment's ClickListener
        // implementation.
        BindingClickHelper.bindClick(loginButton, this);
        BindingClickHelper.bindClick(lookAroundText, this);
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id. Login needs a network check first, but the browse choice
        // goes straight to onDecline.
        int id = v.getId();
        if (id == R.id.iv_close) {
            //关闭
            dismiss();
        } else if (id == R.id.iv_login) {
            //一键登录
            if (checkNetwork()) {
                // When checkNetwork fails it has already shown a toast, so onConfirm is skipped
                // and the sheet stays open.
                if (listener2 != null) {
                    listener2.onConfirm();
                }
            }
        } else if (id == R.id.tv_looklook) {
            //随便看看
            if (listener2 != null) {
                listener2.onDecline();
            }
        } else if (id == R.id.user_affair) {
            //用户协议
            String userAgreementUrl = "";
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                userAgreementUrl = "https://list.rd.learnapp.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                userAgreementUrl = "https://list.test.learnapp.example/userAgreement";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                userAgreementUrl = "https://list.learnapp.example/userAgreement";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《用户注册协议》");
            intent.putExtra("url", userAgreementUrl);
            startActivity(intent);
        } else if (id == R.id.user_Privacy) {
            //隐私条款
            String privacyUrl = "";
            if (BuildFlags.buildType.equalsIgnoreCase("rdtest")) {
                privacyUrl = "https://list.rd.learnapp.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("test")) {
                privacyUrl = "https://list.test.learnapp.example/policy";
            } else if (BuildFlags.buildType.equalsIgnoreCase("release")) {
                privacyUrl = "https://list.learnapp.example/policy";
            }
            Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
            intent.putExtra("title", "《隐私条款》");
            intent.putExtra("url", privacyUrl);
            startActivity(intent);
        }
    }

    private boolean checkNetwork() {
        // With no network, the user sees the no-network toast text and the caller gets false.
        if (!UiCommonUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(AppContext.getContext().getString(R.string.toast_d_login_nonetwork));
            return false;
        }
        return true;
    }


    @Override
    public Observable<FragmentEvent> lifecycle() {
        // hide() returns a read-only view of the subject, so subscribers cannot push lifecycle
        // events themselves.
        return this.lifecycleSubject.hide();
    }

    public <T> LifecycleTransformer<T> bindLifecycleEvent(FragmentEvent event) {
        // The returned transformer ends a stream when the subject emits the given event, e.g.
        // DESTROY_VIEW.
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    @Override
    public LifecycleTransformer bindToLifecycle() {
        // RxLifecycleAndroid ends the stream at the event that pairs with the current one, e.g. a
        // stream bound after START ends at STOP.
        return RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Events for setup callbacks are sent after super runs, so subscribers see a stage only
        // once it has finished.
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Events for teardown callbacks are sent before super runs, so bound streams end while the
        // fragment is still intact.
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // A second call is ignored while this instance is added or any fragment already holds the
        // tag, so repeated calls cannot stack dialogs.
        if (!isAdded() && manager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            // Flushing pending transactions first lets findFragmentByTag see earlier adds, though
            // that check has already run by this point.
            manager.executePendingTransactions();
            transaction.add(this, tag);
            // Committing with state loss allowed avoids the IllegalStateException a plain commit
            // raises after the host saved its state, but the add can be lost on restore.
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base dismissal runs first, then the sheet is forced to the hidden state if a
        // behavior was found.
        super.onDismiss(dialog);
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        // The dismissed sheet is off the window, so its slide never reaches STATE_HIDDEN.
        if (listener2 != null)
            listener2.onDismiss();
    }

    /**
     * The listener can be set at any time before the user acts; each tap and each dismissal reads
     * the current value.
     */
    public void setListener(LoginContracts.ActionCallback listener) {
        this.listener2 = listener;
    }
}
