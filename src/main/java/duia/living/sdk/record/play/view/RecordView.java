package duia.living.sdk.record.play.view;

import duia.living.sdk.record.play.playerkit.RecordDataBuilder;
import duia.living.sdk.record.play.playerkit.RecordViewBuilder;

/** The replay screen as its presenters see it. */
public interface RecordView {
    RecordViewBuilder getViewBuilder();

    RecordDataBuilder getDataBuilder();

    void finishActivity();
}
