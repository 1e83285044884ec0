/*
 * Shows the crash text from the launching Intent's "crash" extra and passes parenthesised pieces
 * of the stack to LinkBuilder for that view. Dialog creation goes to PermissionDialogProxy, which
 * reaches the Activity default through callSuperOnCreateDialog.
 */
package com.evdanix.reportcrash;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.zalnerio.text.link.LinkBuilder;
import com.zalnerio.LinkConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {

    private TextView crashTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ResourceIds.ResString.crash_report_title);
        setContentView(ResourceIds.ResLayout.crash_activity_main);

        String crash = getIntent().getStringExtra("crash");
        crashTextView = (TextView) findViewById(ResourceIds.ResId.textView);
        crashTextView.setText(crash);

        new LinkBuilder(crashTextView).addLinks(parseCrashStack(crash)).build();
    }

    // Collects the "(File.java:line)" parts of the stack trace that contain a colon
    public List<LinkConfig> parseCrashStack(String crash) {
        List<LinkConfig> linkList = new ArrayList<LinkConfig>();
        if (crash == null || crash.equals("")) {
            return linkList;
        }

        int start, end = 0;
        start = crash.indexOf("(");
        while (start != -1) {
            end = start + 1;
            // The close is the first ')' after start, so for "a(B.java:12) b(Native Method)" the
            // pieces checked are "B.java:12" and "Native Method"; a '(' with no ')' after it ends
            // the scan.
            int close = crash.indexOf(")", start);
            if (close == -1) {
                break;
            }
            LinkConfig linkConfig = new LinkConfig(crash.substring(end, close));
            if (linkConfig.getText().contains(":")) {
                linkList.add(linkConfig);
            }
            // The search resumes just after '(' rather than after close, so "(x(y:1)" gives both
            // "x(y:1" and "y:1" as candidates.
            start = crash.indexOf("(", end);
        }

        return linkList;
    }


    /**
     * A package-private route to Activity.onCreateDialog, which PermissionDialogProxy cannot call
     * as super itself.
     */
    final Dialog callSuperOnCreateDialog(int id, Bundle args) {
        return super.onCreateDialog(id, args);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        return PermissionDialogProxy.createDialog(this, id, args);
    }
}
