/*
 * Shows a chapter outline for recorded playback as a panel in a RelativeLayout, with chapters
 * listed in a RecyclerView and each one styled by its play state. setData takes the chapter list
 * and a click callback, but it builds the adapter in a runnable posted to the RecyclerView, so the
 * adapter only exists once that runnable has run. Tapping a row reports the chapter's timestamp
 * and then calls onPageChanges or onPageChangesCC. Those methods rewrite play states on the shared
 * list, refresh the adapter and scroll toward the marked row. showDG and hide switch the panel on
 * and off, and they stop or restart an aura on the view builder's other animation view.
 */
package duia.living.sdk.record.dg.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.library.util.DensityUtil;
import com.evdanix.tool_core.base.Listeners;
import com.evdanix.tool_core.helper.AppContext;
import com.evdanix.tool_core.helper.BindingClickHelper;
import com.evdanix.tool_core.utils.UiCommonUtils;

import duia.living.sdk.R;
import duia.living.sdk.core.commonadapter.CommonAdapter;
import duia.living.sdk.core.commonadapter.OnItemClickListener;
import duia.living.sdk.core.commonadapter.ViewHolder;
import duia.living.sdk.core.helper.common.LivingUtils;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.utils.LivingDateUtils;
import duia.living.sdk.core.utils.ToolUtils;
import duia.living.sdk.record.dg.entity.ChapterInfo;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

import java.util.List;

/**
 * The close button's throttled clicks arrive through the ClickListener onClick below.
 */
public class RecordDGView extends RelativeLayout implements Listeners.ClickListener {
    /**
     * Null until the runnable posted by setData runs; onPageChanges does nothing while it is null.
     */
    CommonAdapter<ChapterInfo> mAdapter;

    private ImageView iv_close;
    private RecyclerView rv_dg_content;
    private Context context;
    /**
     * Assigned at once by setData, before the adapter is built, and the adapter draws these same
     * ChapterInfo objects, so play states set by the page-change methods appear after
     * notifyDataSetChanged.
     */
    List<ChapterInfo> mChapterList;
    RelativeLayout dg_layout;
    /**
     * Layout params from the inflated layout, kept so portrait mode can put back the original size
     * after landscape swapped in half-width params.
     */
    private ViewGroup.LayoutParams mPortraitLayoutParams;
    /**
     * The list instance the current adapter was built from; setData compares it by reference, not
     * by content.
     */
    private List<ChapterInfo> mAdapterChapters;

    private TextView tv_record_dg_title;
    /**
     * Receives the timestamp of a tapped chapter; replaced only by setData calls with a non-null
     * list.
     */
    IOnDGItemClickListener mItemClickListener;
    /**
     * Optional; hide and showDG only touch the aura when this and its other animation view are
     * both non-null.
     */
    RecordViewBuilder mViewBuilder;

    public void setViewBuilder(RecordViewBuilder viewBuilder){
        this.mViewBuilder = viewBuilder;
    }
    public RecordDGView(Context context) {
        super(context);
        init(context);
    }
    public RecordDGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordDGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.lv_view_dg, this);
        rv_dg_content = (RecyclerView) this.findViewById(R.id.rv_dg_content);
        iv_close = (ImageView) this.findViewById(R.id.iv_close);
        dg_layout = this.findViewById(R.id.dg_layout);
        tv_record_dg_title = this.findViewById(R.id.tv_record_dg_title);

        // Item changes don't resize the RecyclerView itself, so data updates can skip re-measuring
        // it.
        rv_dg_content.setHasFixedSize(true);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setRemoveDuration(0);//移除时无动画
        itemAnimator.setAddDuration(50);
        rv_dg_content.setItemAnimator(itemAnimator);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // 设置管理器
        rv_dg_content.setLayoutManager(layoutManager);
        // Must be read before refreshLayout runs, because in landscape refreshLayout replaces
        // these params and portrait could no longer restore them.
        mPortraitLayoutParams = dg_layout.getLayoutParams();
        refreshLayout();
        BindingClickHelper.bindThrottledClick(iv_close, this);
        // The panel starts hidden; mViewBuilder is still null during construction, so this first
        // hide never touches the aura.
        hide();

    }
    private void refreshLayout() {
        // The orientation is read from the application resources, not from this view's context.
        if(AppContext.getApp().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (mPortraitLayoutParams != null) {
                dg_layout.setLayoutParams(mPortraitLayoutParams);
            }
            tv_record_dg_title.setTextColor(UiCommonUtils.getColorCompat(R.color.cl_333333));
            iv_close.setVisibility(VISIBLE);
            dg_layout.setBackgroundColor(UiCommonUtils.getColorCompat(R.color.cl_ffffff));
        }else{
            tv_record_dg_title.setTextColor(UiCommonUtils.getColorCompat(R.color.cl_ffffff));
            iv_close.setVisibility(GONE);
            // In landscape the panel takes half the screen width at full height, pinned to the
            // right edge; for example a 1080 px wide screen gives 540 px.
            RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(DensityUtil.getScreenWidth(AppContext.getApp())*1/2, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dg_layout.setLayoutParams(layoutParams);
            dg_layout.setBackgroundColor(UiCommonUtils.getColorCompat(R.color.cl_252525));

        }
    }

    /**
     * 隐藏DG
     */
    public void hide(){
        // Only the inner dg_layout is hidden; this view itself keeps its visibility.
        dg_layout.setVisibility(GONE);
        if (mViewBuilder!=null){
            if (mViewBuilder.getOtherAnimView()!=null){
                mViewBuilder.getOtherAnimView().addAura();
            }
        }
    }
    public void showDG(){
        dg_layout.setVisibility(VISIBLE);
        // The layout animation only runs when there are chapters; a null or empty list just
        // reveals the panel.
        if (mChapterList!=null&&mChapterList.size()>0) {
            LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_up_fill);
            //给RecyclerView设置动画
            rv_dg_content.setLayoutAnimation(controller);
            // Rebinding the rows lets the scheduled layout animation play on them.
            if (mAdapter!=null)
                mAdapter.notifyDataSetChanged();
            //LayoutAnimation开始执行
            rv_dg_content.scheduleLayoutAnimation();
        }

        if (mViewBuilder!=null){
            if (mViewBuilder.getOtherAnimView()!=null){
                mViewBuilder.getOtherAnimView().stopAura();
            }
        }
        // Restyling on every show applies an orientation change that happened while the panel was
        // hidden.
        refreshLayout();
    }

    public void setData(final List<ChapterInfo> chapters,IOnDGItemClickListener clickListener) {
        mChapterList = chapters;

        // A null list clears mChapterList but keeps the previous listener and adapter, so the
        // page-change methods return early while the old rows stay on screen.
        if (chapters != null) {
            mItemClickListener = clickListener;
            // adapter 值更新
            rv_dg_content.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter is created again whenever a different list is passed. Later
                    // calls with the same list only refresh it.
                    if (mAdapter!=null && mAdapterChapters==chapters) {
                        mAdapter.notifyDataSetChanged();
                    } else {
                    mAdapterChapters = chapters;
                    mAdapter = new CommonAdapter<ChapterInfo>(context, chapters, R.layout.lv_layout_record_dg_item) {

                        @Override
                        public void convert(ViewHolder holder, ChapterInfo o, int i) {
                            // Row styling checks LivingUtils.isPortrait at bind time, while
                            // refreshLayout checks the application configuration; each picks its
                            // colors separately.
                            if (LivingUtils.isPortrait()) {
                                ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                holder.getView(R.id.v_cutline).setBackground(getResources().getDrawable(R.drawable.lv_icon_cutline));
                                int textColor;

                                // Play state 3 draws grey text, 2 green, and any other value the
                                // portrait default colour.
                                if (o.getPlayState()==3) {
                                    textColor = AppContext.getApp().getResources().getColor(R.color.cl_999999);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(AppContext.getApp().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                } else if (o.getPlayState()==2) {
                                    textColor = AppContext.getApp().getResources().getColor(R.color.lv_cl_47c88a);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(AppContext.getApp().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                }else{
                                    textColor = AppContext.getApp().getResources().getColor(R.color.cl_333333);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(AppContext.getApp().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                }

                                ((TextView)holder.getView(R.id.tv_record_dg_item_time)).setTextColor(textColor);
                                ((TextView)holder.getView(R.id.tv_record_dg_item_title)).setTextColor(textColor);
                                ((TextView)holder.getView(R.id.tv_dg_no)).setTextColor(textColor);

                            } else {
                                ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(getResources().getDrawable(R.drawable.ly_drawble_dg_l_point));
                                holder.getView(R.id.v_cutline).setBackground(getResources().getDrawable(R.drawable.lv_icon_l_cutline));
                                int textColor;

                                // Same state mapping as portrait, except that the fallback colour
                                // is white, set against the cl_252525 landscape panel background.
                                if (o.getPlayState()==3) {
                                    textColor = AppContext.getApp().getResources().getColor(R.color.cl_999999);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(AppContext.getApp().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                } else if (o.getPlayState()==2) {
                                    textColor = AppContext.getApp().getResources().getColor(R.color.lv_cl_47c88a);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(AppContext.getApp().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                }else{
                                    textColor = AppContext.getApp().getResources().getColor(R.color.cl_ffffff);
                                    ((TextView) holder.getView(R.id.tv_dg_no)).setBackground(AppContext.getApp().getResources().getDrawable(R.drawable.ly_drawble_dg_point));
                                }

                                ((TextView)holder.getView(R.id.tv_record_dg_item_time)).setTextColor(textColor);
                                ((TextView)holder.getView(R.id.tv_record_dg_item_title)).setTextColor(textColor);
                                ((TextView)holder.getView(R.id.tv_dg_no)).setTextColor(textColor);
                            }
                            // The time column is formatted from the chapter timestamp, the same
                            // value that clicks report.
                            holder.setText(R.id.tv_record_dg_item_time, LivingDateUtils.getChapterTime(o.getPageTimeStamp()));
                            holder.setText(R.id.tv_record_dg_item_title, "" + o.getPageTitle());
                            // The number shown is the adapter position, so numbering starts at 0.
                            holder.setText(R.id.tv_dg_no, "" + holder.getAdapterPosition());
                        }

                    };
                    }

                    // The click listener and setAdapter run in both branches, so even a
                    // refresh-only call re-binds the adapter with a listener reading this call's
                    // chapters list.
                    mAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                            // Any row after the first may take the CC path when the shared live
                            // data holds action 256 or 64; row 0 always uses onPageChanges with
                            // chapter 0's timestamp.
                            if (position>0){
                                if (mItemClickListener!=null){
                                    // The callback fires before the play states are rewritten, so
                                    // it sees the old states.
                                    mItemClickListener.OnDGItemClickListener(chapters.get(position).getPageTimeStamp());
                                }

                                if (LVDataTransfer.getInstance().getLvData().containAction(256)||
                                        LVDataTransfer.getInstance().getLvData().containAction(64) ) {
                                    onPageChangesCC(chapters.get(position).getPageTimeStamp());

                                }else{
                                    onPageChanges(chapters.get(position).getPageTimeStamp());

                                }

                            }else{
                                if (mItemClickListener!=null){
                                    mItemClickListener.OnDGItemClickListener(chapters.get(0).getPageTimeStamp());
                                }
                                onPageChanges(chapters.get(0).getPageTimeStamp());
                            }

                        }

                        @Override
                        public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                            return false;
                        }
                    });
                    rv_dg_content.setAdapter(mAdapter);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled; other clicks are ignored.
        if (v.getId() == R.id.iv_close) {
            hide();
        }
    }

    /**
     * 获取播放器当前播放所在的章节位置
     */
    public void onPageChangesCC(long dg) {
        // Counts the chapters strictly before dg. For example, with timestamps 0, 100, 200 and dg
        // 150, lastReachedIndex becomes 2 and the loop stops at 200.
        int lastReachedIndex = 0;
        // Set when some chapter's timestamp equals dg exactly; that chapter is skipped and not
        // counted.
        boolean oksdf=false;
        long lastReachReelTp = 0;
        if (mChapterList==null){
            return;
        }
        // The loop stops at the first later timestamp, so it assumes the list is sorted by
        // ascending timestamp.
        for (ChapterInfo r : mChapterList) {
            // dg is truncated to int before every comparison.
            if (r.getPageTimeStamp()==(int)dg){
                oksdf=true;
                continue;
            }
            if (r.getPageTimeStamp() < (int) dg) {
                lastReachedIndex += 1;
                // Ends up as either 0, when no chapter lies before dg, or dg itself.
                lastReachReelTp = dg;
            } else {
                break;
            }
        }

        if (ToolUtils.NonNull(mAdapter,mChapterList)) {
            if (mChapterList.size() > 0) {
                for (ChapterInfo r : mChapterList) {
                    // Chapters before dg get state 3 and the rest 1. With 0, 100, 200 and dg 150
                    // that gives 3, 3, 1.
                    if (r.getPageTimeStamp() < lastReachReelTp) {
                        r.setPlayState(3);
                    }else{
                        r.setPlayState(1);
                    }
                }
            }else if (mChapterList.size()==1){
                //如果只是一段录播的时候，默认播放态，停留态无效
                mChapterList.get(0).setPlayState(2);
            }
        }

        // Any exception while marking or scrolling is caught and printed, which also skips
        // notifyDataSetChanged and the scroll.
        try {
            if (mChapterList.size()>1) {
                // On an exact match the matched chapter sits at lastReachedIndex. Otherwise the
                // last earlier chapter at lastReachedIndex - 1 gets state 2, so dg 150 marks index
                // 1, the chapter at 100.
                if (oksdf){
                    mChapterList.get(lastReachedIndex).setPlayState(2);
                }else{
                    mChapterList.get(lastReachedIndex - 1).setPlayState(2);
                }
            }
            // Redraws every row from the states just set; the list itself is not reordered.
            mAdapter.notifyDataSetChanged();
            if (mChapterList.size()>1){
                if (oksdf){
                    smoothMoveToPosition(rv_dg_content, lastReachedIndex);
                }else {
                    smoothMoveToPosition(rv_dg_content,lastReachedIndex-1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取播放器当前播放所在的dg位置
     */
    public void onPageChanges(long dg) {
        // Unlike the CC variant, this marks the first chapter not before dg as current, not the
        // last one before it.
        int lastReachedIndex = 0;
        if (mAdapter!=null) {
            if (mChapterList == null) {
                return;
            }
            int size = mChapterList.size();
            // A single chapter is always set to state 2 whatever dg is.
            if (size >= 1) {
                if (size == 1) {
                    mChapterList.get(0).setPlayState(2);
                } else {
                    //每次都需要根据当前播放位置重置播放态
                    for (int i = 0; i < size; i++) {
                        // Chapters before dg get state 3, and lastReachedIndex follows the last of
                        // them. With 0, 100, 200 and dg 150, indexes 0 and 1 become 3 and
                        // lastReachedIndex ends at 1.
                        if (mChapterList.get(i).getPageTimeStamp() < (int) dg) {
                            mChapterList.get(i).setPlayState(3);
                            lastReachedIndex = i;//找到当前所在节点
                        } else {
                            //找到第一个未播节点
                            if (dg > 0) {
                                // For positive dg, the chapter right after lastReachedIndex gets
                                // state 2 and later ones 1; in the example index 2 becomes 2.
                                if (size > i) {
                                    if (i == lastReachedIndex + 1) {
                                        mChapterList.get(i).setPlayState(2);
                                    } else {
                                        mChapterList.get(i).setPlayState(1);
                                    }
                                } else if (size == i) {
                                    mChapterList.get(size).setPlayState(1);
                                }
                            } else {
                                //0位置重置播放态
                                mChapterList.get(0).setPlayState(2);
                                // For dg of 0 or less, chapter 0 is set to 2 on each pass and
                                // every later chapter not before dg to 1, so playback from the
                                // start highlights the first row.
                                if (i > 0) {
                                    mChapterList.get(i).setPlayState(1);
                                }
                                lastReachedIndex = 0;
                            }
                        }
                    }
                }
            }
            try {
                mAdapter.notifyDataSetChanged();
                // Scrolls to the row before lastReachedIndex, or to row 0; in the example
                // lastReachedIndex 1 scrolls to row 0.
                if (lastReachedIndex > 0)
                    smoothMoveToPosition(rv_dg_content, lastReachedIndex - 1);
                else
                    smoothMoveToPosition(rv_dg_content, lastReachedIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移动到指定位置
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Positions come from the currently attached children, so the visible range reflects the
        // last layout pass.
        if (position < firstItem) {
            // 如果跳转位置firstItem 之前(滑出屏幕的情况)，就smoothScrollToPosition可以直接跳转，
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在firstItem 之后，lastItem 之间（显示在当前屏幕），将该项滚动到顶部
            int movePosition = position - firstItem;
            // The offset indexes into the attached children; it is bounds-checked because the
            // target must be an attached child for getTop to give a scroll distance.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                // Scrolling by the child's top offset brings that row to the top edge of the list.
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 如果要跳转的位置在lastItem 之后，则调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Callback for a tapped chapter; it is given that chapter's timestamp, the same value used to
     * update play states.
     */
    public interface IOnDGItemClickListener{
        /**
         * 视图点击事件
         *
         * @param mRealReelTp 所点章节的时间戳
         */
        void OnDGItemClickListener(int mRealReelTp);

    }
}
