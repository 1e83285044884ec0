/*
 * A mutable holder for the views of the record playback screen, extending BaseViewBuilder. Screen
 * code sets the views, then kits and the presenter read them back through paired getters and
 * setters. clearViewBuilder drops only part of the held references. DuiaRecordPresenter uses the
 * side view pager, the adapter, the secondary container and the score layout. It detaches a
 * question-posts view from the score layout when it is destroyed.
 */
package duia.living.sdk.record.play.playerkit;

import android.widget.RelativeLayout;
import android.widget.TextView;

import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.view.control.bottommenu.BottomMenuControl;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.LivingFunctionLayout;
import duia.living.sdk.core.widget.LivingOtherAnimView;
import duia.living.sdk.core.widget.LivingSideViewPager;
import duia.living.sdk.core.widget.LivingSubContainerView;
import duia.living.sdk.core.widget.LvRootStateLayout;
import duia.living.sdk.core.widget.RecordMainContainerView;
import duia.living.sdk.core.widget.stk.STKViewVod;
import duia.living.sdk.living.play.adapter.LivingBottomPageAdapter;
import duia.living.sdk.record.dg.widget.RecordDGView;

public class RecordViewBuilder extends BaseViewBuilder {

    /**
     * Main playback container of the screen.
     */
    RecordMainContainerView record_topContainl;

    /**
     * Secondary container. The presenter keeps its own reference to it.
     */
    LivingSubContainerView record_secondaryContain;

    /**
     * Playback control view for the record screen.
     */
    RecordControlView controlView;

    RecordDGView mDGView;
    RelativeLayout teacherInfoView;
    BottomMenuControl vodBottomMenu;
    /**
     * Score layout. DuiaRecordPresenter removes its question-posts view from this layout in
     * onDestroy.
     */
    RelativeLayout recordScoreRl;
    /**
     * Bottom page adapter, copied into the presenter at construction when non-null.
     */
    LivingBottomPageAdapter adapter;
    LvRootStateLayout root;
    TextView tv_stk_view;
    RelativeLayout mRlRoomInfo;
    LivingOtherAnimView otherAnimView;

    /**
     * Set and read through getVod_stk_rl and setVod_stk_rl.
     */
    STKViewVod vod_stk_rl;
    /**
     * 直播人数
     */
    TextView tv_online_count;

    /**
     * Side pager, copied into the presenter at construction when non-null.
     */
    LivingSideViewPager recordSideViewPager;

    /**
     * 功能
     */
    private LivingFunctionLayout fl_record_p_function_layout;

    public STKViewVod getVod_stk_rl() {
        return vod_stk_rl;
    }

    public void setVod_stk_rl(STKViewVod vod_stk_rl) {
        this.vod_stk_rl = vod_stk_rl;
    }

    public RelativeLayout getmRlRoomInfo() {
        return mRlRoomInfo;
    }

    public void setmRlRoomInfo(RelativeLayout mRlRoomInfo) {
        this.mRlRoomInfo = mRlRoomInfo;
    }

    public RelativeLayout getRecordScoreRl() {
        return recordScoreRl;
    }

    public void setRecordScoreRl(RelativeLayout recordScoreRl) {
        this.recordScoreRl = recordScoreRl;
    }

    public LivingSideViewPager getRecordSideViewPager() {
        return recordSideViewPager;
    }

    public void setRecordSideViewPager(LivingSideViewPager recordSideViewPager) {
        this.recordSideViewPager = recordSideViewPager;
    }

    public TextView getTv_stk_view() {
        return tv_stk_view;
    }

    public void setTv_stk_view(TextView tv_stk_view) {
        this.tv_stk_view = tv_stk_view;
    }

    public LvRootStateLayout getRoot() {
        return root;
    }

    public void setRoot(LvRootStateLayout root) {
        this.root = root;
    }

    public LivingBottomPageAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(LivingBottomPageAdapter adapter) {
        this.adapter = adapter;
    }

    public RecordMainContainerView getRecord_topContainl() {
        return record_topContainl;
    }

    public void setRecord_topContainl(RecordMainContainerView record_topContainl) {
        this.record_topContainl = record_topContainl;
    }

    public LivingSubContainerView getRecord_secondaryContain() {
        return record_secondaryContain;
    }

    public void setRecord_secondaryContain(LivingSubContainerView record_secondaryContain) {
        this.record_secondaryContain = record_secondaryContain;
    }


    public RecordControlView getControlView() {
        return controlView;
    }

    public void setControlView(RecordControlView controlView) {
        this.controlView = controlView;
    }


    public void setOtherAnimView(LivingOtherAnimView otherAnimView) {
        this.otherAnimView = otherAnimView;
    }

    public LivingOtherAnimView getOtherAnimView() {
        return otherAnimView;
    }

    public RecordDGView getDGView() {
        return mDGView;
    }


    public void setDGView(RecordDGView mDGView) {
        this.mDGView = mDGView;
    }

    public RelativeLayout getTeacherInfoView() {
        return teacherInfoView;
    }

    /**
     * The parameter name differs from the field; it sets teacherInfoView.
     */
    public void setTeacherInfoView(RelativeLayout recordTeacherInfo) {
        this.teacherInfoView = recordTeacherInfo;
    }

    public void setVodBottomMenu(BottomMenuControl vodBottomMenu) {
        this.vodBottomMenu = vodBottomMenu;
    }

    public BottomMenuControl getVodBottomMenu() {
        return vodBottomMenu;
    }

    /**
     * Nulls only eight references: the two containers, the control view, the animation view, the
     * DG view, the teacher info view, the bottom menu and the root. It leaves the score layout,
     * adapter, side pager, STK views, room info, online count and function layout in place. Any
     * code that must drop those has to clear them separately.
     */
    public void clearViewBuilder() {
        record_topContainl=null;
        record_secondaryContain=null;
        controlView=null;
        otherAnimView=null;
        mDGView=null;
        teacherInfoView=null;
        vodBottomMenu=null;
        root=null;
    }


    public void settv_online_count(TextView tv_online_count) {
        this.tv_online_count = tv_online_count;
    }

    public TextView gettv_online_count() {
        return tv_online_count;
    }

    public LivingFunctionLayout getRecordPFunctionLayout() {
        return fl_record_p_function_layout;
    }

    public void setRecordPFunctionLayout(LivingFunctionLayout fl_record_p_function_layout) {
        this.fl_record_p_function_layout = fl_record_p_function_layout;
    }
}
