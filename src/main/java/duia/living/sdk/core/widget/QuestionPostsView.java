/*
 * Builds a question panel for a live class: on creation it inflates its layout, loads question
 * posts through QuestionPresenter and shows them in a RecyclerView, or shows an empty view when
 * there are none or the request fails. If the shared LVDataTransfer data bean has no forum id or
 * category id yet, requestBbsId fetches them, stores them back into that bean and then calls
 * requestQuestionList. Each row has a same-question button that, while server time is before the
 * bean's bBsCloseTime, posts through commitSameQuestion and marks the entry in place. Tapping a
 * row or the ask button jumps through SchemeUtils, first asking for confirmation in
 * LivingPublicDialog when ScreenUtils.isOrientation() is false. A host registers a close callback
 * with closeView; the close icon and a completed ask jump both invoke it.
 */
package duia.living.sdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.helper.ServerTime;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.utils.UrlUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import duia.living.sdk.R;
import duia.living.sdk.core.base.DActivity;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.dialog.LivingPublicDialog;
import duia.living.sdk.core.guide.util.ScreenUtils;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.helper.jump.LivingVodBean;
import duia.living.sdk.core.model.GbbsChildsEntity;
import duia.living.sdk.core.model.LivingQuestionEntity;
import duia.living.sdk.core.model.SameQuestionEntity;
import duia.living.sdk.core.presenter.QuestionPresenter;
import duia.living.sdk.core.utils.SchemeUtils;
import duia.living.sdk.core.view.control.living.LivingQuestionCloseCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

import java.util.ArrayList;
import java.util.List;

public class QuestionPostsView extends FrameLayout implements Listeners.ClickListener {
    /**
     * Backing data for the adapter; it starts empty and is replaced by the fetched list on each
     * non-empty load, and click handlers index into it by row position.
     */
    List<LivingQuestionEntity> list;
    CommonAdapter<LivingQuestionEntity> commonAdapter;
    RecyclerView question_rv;
    QuestionPresenter presenter;
    TextView empty_tv,question_title;
    View emptyView,question_line;
    ImageView close_iv,question_empty_iv;
    Context mContext;
    LivingQuestionCloseCallBack callback;
    Button question_dialog_btn;
    ConstraintLayout question_cl;
    /**
     * Read once in init, so requests use the course, class and user ids present at construction
     * time.
     */
    LivingVodBean livingVodBean;
    public QuestionPostsView(Context context) {
        super(context);
        init(context);
    }

    public QuestionPostsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuestionPostsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Every constructor ends here, so the view starts its network load as soon as it is created.
     * The layout must already be inflated before the findViewById calls, and the layout manager
     * must be set before an adapter is attached.
     */
    public void init(Context context) {
        mContext = context;
        presenter = new QuestionPresenter();
        LayoutInflater.from(context).inflate(R.layout.lv_question_posts_layout, this);
        question_rv = (RecyclerView) findViewById(R.id.question_dialog_rv);
        empty_tv = (TextView) findViewById(R.id.question_empty_tv);
        emptyView = findViewById(R.id.question_dialog_empty);
        close_iv = (ImageView) findViewById(R.id.question_dialog_close);
        question_empty_iv = (ImageView) findViewById(R.id.question_empty_iv);
        question_title = (TextView) findViewById(R.id.question_dialog_title);
        question_cl = (ConstraintLayout) findViewById(R.id.question_dialog_constraintlayout);
        question_line = findViewById(R.id.question_dialog_line);
        question_dialog_btn = (Button) findViewById(R.id.question_dialog_btn);
        question_rv.setLayoutManager(new LinearLayoutManager(context));
        livingVodBean = LVDataTransfer.getInstance().getLvData();
        // The empty-state image follows the current orientation flag at creation time and is not
        // changed again by changesView.
        if (!ScreenUtils.isOrientation()) {
            question_empty_iv.setImageResource(R.drawable.lv_question_empty_o);
        } else {
            question_empty_iv.setImageResource(R.drawable.lv_question_empty);
        }
        empty_tv.setText("听课有问题在这里提问,\n  老师课后为你解答哦!");
        BindingClickHelper.bindClick(close_iv, this);
        BindingClickHelper.bindClick(question_dialog_btn, this);
        list = new ArrayList<>();
        // A zero in either id means the data bean was never filled; requestBbsId fills both and
        // then loads the list, so later panels built with the same bean go straight to
        // requestQuestionList.
        if(LVDataTransfer.getInstance().getDataBean().bbsId == 0 || LVDataTransfer.getInstance().getDataBean().bbsCateId == 0){
            //重新去调用接口获取数据
            requestBbsId();
        }else{
            requestQuestionList(LVDataTransfer.getInstance().getDataBean().bbsId, LVDataTransfer.getInstance().getDataBean().bbsCateId);
        }
        // Runs right after the requests are issued, so the colors and layout are applied whether
        // or not the results have arrived.
        changesView();
    }
    /**
     * The adapter is built only once, over whatever list holds at that moment; later calls
     * re-attach it and replace the item click listener.
     */
    void resetAdapter(Context context){
        if(commonAdapter ==null){
            commonAdapter = new CommonAdapter<LivingQuestionEntity>(context, list, R.layout.item_question_dialog_rv) {
                @Override
                public void convert(ViewHolder holder,  final LivingQuestionEntity livingQuestionEntity, final int position) {
                    // A null entry leaves the row without any binding.
                    if (livingQuestionEntity == null) {
                        return;
                    }
                    SimpleDraweeView item_question_iv = holder.getView(R.id.item_question_iv);
                    View item_question_segmenting_line = holder.getView(R.id.item_question_segmenting_line);
                    // The default head image shows whenever there is no user or the avatar has not
                    // loaded.
                    item_question_iv.getHierarchy().setPlaceholderImage(R.drawable.lv_icon_defaulthead);
                    if (livingQuestionEntity.getUser() != null) {
                        item_question_iv.setImageURI(UrlUtils.buildUrl(livingQuestionEntity.getUser().getPicUrl()));
                    }
                    // Name and content are written, and colored by orientation, only when both the
                    // topic content and the user name are non-empty.
                    if (livingQuestionEntity.getTopicContent() != null && livingQuestionEntity.getUser() != null && !TextUtils.isEmpty(livingQuestionEntity.getTopicContent().getContent()) && !TextUtils.isEmpty(livingQuestionEntity.getUser().getUsername())) {
                        TextView item_question_name = holder.getView(R.id.item_question_name);
                        TextView item_question_content = holder.getView(R.id.item_question_content);
                        item_question_content.setText(livingQuestionEntity.getTopicContent().getContent());
                        item_question_name.setText(livingQuestionEntity.getUser().getUsername());
                        if(ScreenUtils.isOrientation()){
                            item_question_content.setTextColor(Color.parseColor("#333333"));
                            item_question_name.setTextColor(Color.parseColor("#666666"));
                            item_question_segmenting_line.setBackgroundColor(Color.parseColor("#dcdcdc"));
                        }else{
                            item_question_content.setTextColor(Color.parseColor("#FFFFFF"));
                            item_question_name.setTextColor(Color.parseColor("#999999"));
                            item_question_segmenting_line.setBackgroundColor(Color.parseColor("#00000000"));
                        }
                    }
                    //设置是否已同问
                    Button item_question_btn = holder.getView(R.id.item_question_btn);
                    // Zero means the user has not asked this question yet; any other value shows
                    // the disabled "已同问" state, which is the same state markAsked sets directly on
                    // the view.
                    if (livingQuestionEntity.getIsSameQuestion() == 0) {
                        item_question_btn.setEnabled(true);
                        item_question_btn.setText("同问");
                    } else {
                        item_question_btn.setEnabled(false);
                        item_question_btn.setText("已同问");
                    }
                    BindingClickHelper.bindClickIfNetworkOk(item_question_btn, new Listeners.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Repeats the network check inside the handler, showing a toast and
                            // stopping when there is no connection.
                            if (!LivingUtils.hasNetWorkConection(mContext)) {
                                ToastUtils.showMessage("当前网络不可用");
                                return;
                            }
                            // The position comes from the holder at click time rather than the
                            // bound position parameter.
                            sameQuestion(getPosition(holder));
                        }
                    });

                }
            };
        }
        question_rv.setAdapter(commonAdapter);
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // When isOrientation() is false, the jump waits for the confirm button in a
                // dialog. The dialog is shown through the context passed to resetAdapter, which
                // must be a DActivity or the cast fails.
                if(!ScreenUtils.isOrientation()){
                    LivingPublicDialog.getInstance()
                            .setContent("查看问题需要切换竖屏模式")
                            .setLeftButton("取消",null)
                            .setRightButton("继续查看", new PublicDialogRightBtnCallBack() {
                                @Override
                                public void rightButtonClick() {
                                    // The entry is looked up only when the confirm button is
                                    // pressed, so it uses list as it is at that moment.
                                    SchemeUtils.schemeJumpPastedetail(mContext,list.get(position).getId());
                                }
                            }).show(((DActivity) context).getSupportFragmentManager(), null);
                }else{
                    SchemeUtils.schemeJumpPastedetail(mContext,list.get(position).getId());
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }
    //同问
    void sameQuestion(int position) {
        long time = ServerTime.getInstance().getCurrentTime();
        // Same-question is allowed only while bBsCloseTime is strictly later than server time:
        // with a close time of 1000 and a server time of 999 the request is sent, while 1000 gives
        // the toast.
        if (LVDataTransfer.getInstance().getDataBean().bBsCloseTime > time) {
            commitSameQuestion(list.get(position).getId(),position);
        } else {
            ToastUtils.showMessage("当前不在答疑社区开放时间");
        }
    }

    /**
     * Styles the panel for the current orientation flag. The true branch uses a white background
     * and shows the close icon; the false branch hides the close icon and narrows the panel to
     * half the screen width on the right.
     */
    public void changesView() {
        if (ScreenUtils.isOrientation()) {
            question_cl.setBackgroundColor(Color.WHITE);
            question_title.setTextColor(ContextCompat.getColor(mContext, R.color.cl_333333));
            question_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_dcdcdc));
            close_iv.setVisibility(VISIBLE);
        } else {
            close_iv.setVisibility(GONE);
            question_cl.setBackgroundColor(ContextCompat.getColor(mContext, R.color.question_dialog_back));
            question_title.setTextColor(Color.WHITE);
            question_line.setBackgroundColor(ContextCompat.getColor(mContext, R.color.cl_444444));
            // Width is half the screen at full height, aligned to the parent's right edge: a 1920
            // px wide screen gives a 960 px panel.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(AppContext.getContext())/2, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            question_cl.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon only notifies the registered callback; it does nothing when closeView has
        // not been called.
        if (v.getId() == R.id.question_dialog_close) {
            if(callback!=null){
                callback.QuestionPostsClose();
            }
        } else if (v.getId() == R.id.question_dialog_btn) {
            if (!LivingUtils.hasNetWorkConection(mContext)) {
                ToastUtils.showMessage("当前网络不可用");
                return;
            }
            // Asking takes the same path as opening a row: when isOrientation() is false the jump
            // waits for dialog confirmation, and mContext must be a DActivity for the cast.
            if(!ScreenUtils.isOrientation()){
                LivingPublicDialog.getInstance()
                        .setContent("提问需要切换竖屏模式")
                        .setLeftButton("取消",null)
                        .setRightButton("继续提问", new PublicDialogRightBtnCallBack() {
                            @Override
                            public void rightButtonClick() {
                                submitQuestion();
                            }
                        }).show(((DActivity)mContext).getSupportFragmentManager(), null);
            }else{
                submitQuestion();
            }
        }
    }
    /**
     * Only one callback is kept; each call replaces the previous one.
     */
    public void closeView(LivingQuestionCloseCallBack  tcloseCallback){
        callback = tcloseCallback;
    }

    void submitQuestion() {
        long time = ServerTime.getInstance().getCurrentTime();
        // Uses the same strict close-time check as sameQuestion before opening the ask screen.
        if (LVDataTransfer.getInstance().getDataBean().bBsCloseTime > time) {
            SchemeUtils.schemeJumpQuestion(mContext, LVDataTransfer.getInstance().getLvData().classID, LVDataTransfer.getInstance().getDataBean().bbsId,
                    LVDataTransfer.getInstance().getLvData().userID, 0, LVDataTransfer.getInstance().getLvData().classTypeId, LVDataTransfer.getInstance().getDataBean().bbsCateId,
                    LVDataTransfer.getInstance().getLvData().skuID,LVDataTransfer.getInstance().getLvData().courseId);
            // The panel is closed after the jump is started and only in the open-time branch.
            if(callback!=null){
                callback.QuestionPostsClose();
            }
        } else {
            ToastUtils.showMessage("当前不在答疑社区开放时间");
        }
    }
    public void requestQuestionList(int bbId, int gbbsTadId) {
        // Every outcome other than a non-empty list shows the empty view, including a null list,
        // an empty list, a server exception and a transport error.
        presenter.getQuestionPosts(10, bbId, gbbsTadId, livingVodBean.courseId, livingVodBean.userID, 0, new MVPModelCallbacks<List<LivingQuestionEntity>>() {
            @Override
            public void onSuccess(List<LivingQuestionEntity> livingQuestionEntities) {
                if (livingQuestionEntities != null && livingQuestionEntities.size() > 0) {
                    // The adapter is created on the first non-empty result; resetAdapter is called
                    // again on every later one.
                    list = livingQuestionEntities;
                    emptyView.setVisibility(GONE);
                    resetAdapter(mContext);
                } else {
                    emptyView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                emptyView.setVisibility(VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                emptyView.setVisibility(VISIBLE);
            }
        });
    }

    public void requestBbsId() {
        presenter.getGbbsChilds(livingVodBean.classID, livingVodBean.userID, 0, new MVPModelCallbacks<List<GbbsChildsEntity>>() {
            @Override
            public void onSuccess(List<GbbsChildsEntity> gbbsChilds) {
                if (gbbsChilds != null && gbbsChilds.size() > 0) {
                    // Only the first child is used: its bbsId and its own id become the bean's
                    // forum id and category id, and they are then passed straight to
                    // requestQuestionList.
                    LVDataTransfer.getInstance().getDataBean().bbsId = gbbsChilds.get(0).getBbsId();
                    LVDataTransfer.getInstance().getDataBean().bbsCateId = gbbsChilds.get(0).getId();
                    emptyView.setVisibility(GONE);
                    requestQuestionList(gbbsChilds.get(0).getBbsId(), gbbsChilds.get(0).getId());
                } else {
                    emptyView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onException(BaseModel baseModel) {
                emptyView.setVisibility(VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                emptyView.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * The id is sent as a string. On success the entry is marked as asked and its row's button, if
     * shown, is switched to the disabled "已同问" state without reloading the list.
     */
    public void commitSameQuestion(int bbsTopicId, int position) {
        // The topic id is turned into a String by concatenation, so 42 is sent as "42".
        presenter.bbsSameQuestion(bbsTopicId + "", livingVodBean.classID, livingVodBean.userID, new MVPModelCallbacks<SameQuestionEntity>() {
            @Override
            public void onSuccess(SameQuestionEntity sameQuestion) {
                markAsked(position);
            }

            @Override
            public void onException(BaseModel baseModel) {
                ToastUtils.showMessage(baseModel.getStateInfo());
            }

            @Override
            public void onError(Throwable e) {
                try {
                    markAsked(position);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /** Marks the entry as asked and switches its row's button, if shown, to the disabled "已同问" state. */
    private void markAsked(int position) {
        // Updating the model keeps the state for rebinding, because convert reads
        // getIsSameQuestion when the row is drawn again.
        list.get(position).setIsSameQuestion(1);
        // findViewByPosition returns null when the row is not laid out, for example when it has
        // scrolled off screen; then only the model change applies until the row is bound again.
        View row = question_rv.getLayoutManager() == null ? null : question_rv.getLayoutManager().findViewByPosition(position);
        if (row != null) {
            row.findViewById(R.id.item_question_btn).setEnabled(false);
            ((Button) row.findViewById(R.id.item_question_btn)).setText("已同问");
        }
    }
}
