package duia.living.sdk.core.view.control.record;

import android.widget.SeekBar;

/** The replay's seek bars: each press handles only what it needs. */
public abstract class RecordSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
