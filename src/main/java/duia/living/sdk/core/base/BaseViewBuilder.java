/*
 * Holds the live control view, the recorded-playback control view and the question view so other
 * code can pass all three through one object; it only stores and returns them, and each getter
 * returns null until its setter is called.
 */
package duia.living.sdk.core.base;

import duia.living.sdk.core.view.control.living.LivingControlView;
import duia.living.sdk.core.view.control.record.RecordControlView;
import duia.living.sdk.core.widget.QuestionPostsView;

public class BaseViewBuilder {

    //直播控制
    private LivingControlView containerControl;
    //录播控制
    private RecordControlView RecordContainerControl;
    //提问组件
    QuestionPostsView questionPostsView;


    public QuestionPostsView getQuestionPostsView(){
        return questionPostsView;
    }

    public void setQuestionPostsView(QuestionPostsView questionPostsView) {
        this.questionPostsView = questionPostsView;
    }

    public LivingControlView getContainerControl() {
        return containerControl;
    }

    public RecordControlView getRecordContainerControl() {
        return RecordContainerControl;
    }

    public void setContainerControl(LivingControlView containerControl) {
        this.containerControl = containerControl;
    }

    public void setRecordContainerControl(RecordControlView recordContainerControl) {
        RecordContainerControl = recordContainerControl;
    }
}
