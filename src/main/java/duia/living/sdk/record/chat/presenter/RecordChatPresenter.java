package duia.living.sdk.record.chat.presenter;

import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/** The replay chat panel's presenter: it holds the replay's builders the panel was bound to. */
public class RecordChatPresenter {
    private RecordViewBuilder viewBuilder;
    private RecordDataBuilder dataBuilder;

    public void init(RecordViewBuilder viewBuilder, RecordDataBuilder dataBuilder) {
        this.viewBuilder = viewBuilder;
        this.dataBuilder = dataBuilder;
    }

}
