package com.evdanix.mock.entity;

import java.io.Serializable;

/**
 * The saved reading record of a mock exam's PDF: the page reached.
 */
public class MockPdfRecordBean implements Serializable {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
