package com.evdanix.notice.api;

import android.view.View;

import com.evdanix.notice.model.JpushMessageEntity;

/**
 * Told when the image of a pushed-message dialog is tapped, with the message it shows.
 */
public interface JpushMessageClickListener {
    void onMessageClick(View view, JpushMessageEntity entity);
}
