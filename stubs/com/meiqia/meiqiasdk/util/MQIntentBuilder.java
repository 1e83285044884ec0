package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.core.MQScheduleRule;

import java.util.HashMap;

/** Stand-in for the MeiQia chat SDK's MQIntentBuilder: builds the intent of the conversation screen. */
public class MQIntentBuilder {
    private final Intent intent;

    public MQIntentBuilder(Context context, Class<?> activity) {
        intent = new Intent(context, activity);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    public MQIntentBuilder setCustomizedId(String id) {
        intent.putExtra("customizedId", id);
        return this;
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> info) {
        intent.putExtra("clientInfo", info);
        return this;
    }

    public MQIntentBuilder setScheduledGroup(String group) {
        intent.putExtra("groupId", group);
        return this;
    }

    public MQIntentBuilder setScheduleRule(MQScheduleRule rule) {
        intent.putExtra("scheduleRule", rule.name());
        return this;
    }

    public Intent build() {
        return intent;
    }
}
