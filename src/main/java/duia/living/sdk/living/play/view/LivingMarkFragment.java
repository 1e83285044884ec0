/*
 * Builds the live class rating page from four star bars, an opinion line filled in through an
 * input dialog, and a submit button. The submit button posts the ratings and opinion with the user
 * and class IDs through ScorePersenter. The opinion is a field shared by the dialog callback and
 * the submit handler, so the text the dialog last returned is what gets sent. The close button is
 * shown only when the factory asks for it, and it only tells the score callback.
 */
package duia.living.sdk.living.play.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evdanix.common.UserFacade;
import com.evdanix.tool_core.helper.ToastUtils;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;

import duia.living.sdk.R;
import duia.living.sdk.core.dialog.LivingScoreInputDialog;
import duia.living.sdk.core.helper.jump.LVDataTransfer;
import duia.living.sdk.core.presenter.ScorePersenter;
import duia.living.sdk.core.view.control.living.LivingScoreCallBack;
import duia.living.sdk.core.view.control.living.LivingScoreDialogCallBack;
import duia.living.sdk.core.widget.LivingRatingBar;

/** The live class's rating page: four star ratings and an opinion, sent once; its close button hands back to the chat page. */
public class LivingMarkFragment extends Fragment {
    private boolean showClose;
    private LivingScoreCallBack scoreCallBack;
    /**
     * The opinion starts empty, so submitting without opening the dialog sends an empty opinion.
     * It also seeds the dialog each time the dialog opens.
     */
    private String opinion = "";

    public static LivingMarkFragment newInstance(boolean showClose, LivingScoreCallBack scoreCallBack) {
        LivingMarkFragment fragment = new LivingMarkFragment();
        // Both values are set straight on fields here; there is no arguments Bundle.
        fragment.showClose = showClose;
        fragment.scoreCallBack = scoreCallBack;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.lv_fragment_living_mark, container, false);
        final LivingRatingBar grade = view.findViewById(R.id.rb_mark_grade);
        final LivingRatingBar odds = view.findViewById(R.id.rb_mark_odds);
        final LivingRatingBar point = view.findViewById(R.id.rb_mark_point);
        final LivingRatingBar course = view.findViewById(R.id.rb_mark_course);
        final TextView tvOpinion = view.findViewById(R.id.tv_mark_opinion);
        final TextView commit = view.findViewById(R.id.tv_mark_commit);
        View close = view.findViewById(R.id.iv_mark_close);
        // GONE rather than INVISIBLE, so a hidden close button takes no space.
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback, tapping close does nothing.
                if (scoreCallBack != null) {
                    scoreCallBack.ScoreCallBackClose();
                }
            }
        });
        tvOpinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current opinion. On close, the returned text replaces
                // both the field and the label, and the length argument is not used.
                LivingScoreInputDialog.getInstance(new LivingScoreDialogCallBack() {
                    @Override
                    public void ScoreCancel() {
                    }

                    @Override
                    public void ScoreDialogClose(String score, int length) {
                        opinion = score;
                        tvOpinion.setText(score);
                    }
                }, opinion).show(getChildFragmentManager(), null);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the request, so repeated taps cannot post again
                // while one request is waiting.
                commit.setEnabled(false);
                // Each rating is cast to int, which drops any fraction, so 3.5 stars would post 3.
                new ScorePersenter().teacherScore(LVDataTransfer.getInstance().getLvData().userID, LVDataTransfer.getInstance().getLvData().classID,
                        (int) grade.getRething(), (int) odds.getRething(), (int) point.getRething(), (int) course.getRething(), opinion, UserFacade.getUserName(),
                        new MVPModelCallbacks<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // On success the button stays disabled and shows the done text, so
                                // this page cannot post again.
                                commit.setText(R.string.lv_mark_done);
                            }

                            @Override
                            public void onException(BaseModel baseModel) {
                                // On a server-side failure the button is enabled again so the user
                                // can retry, and the server's state message is shown.
                                commit.setEnabled(true);
                                ToastUtils.showMessage(baseModel.getStateInfo());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a transport error the button is enabled again with no
                                // message.
                                commit.setEnabled(true);
                            }
                        });
            }
        });
        return view;
    }
}
