/*
 * Starts the crash screen's MainActivity with a three-frame trace in its intent. It checks that
 * the text view shows the trace unchanged, with a pressable link over each source position.
 */
package com.evdanix.reportcrash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.text.Spanned;
import android.widget.TextView;

import com.zalnerio.PressableLinkSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void crashScreenShowsTheTraceWithItsSourcePositionsAsLinks() {
        String crash = "java.lang.IllegalStateException: boom\n"
                + "\tat com.example.Foo.bar(Foo.java:12)\n"
                + "\tat java.lang.reflect.Method.invoke(Native Method)\n"
                + "\tat com.example.Main.run(Main.java:7)";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("crash", crash);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        TextView textView = activity.findViewById(ResourceIds.ResId.textView);
        assertEquals(crash, textView.getText().toString());
        Spanned text = (Spanned) textView.getText();
        PressableLinkSpan[] links = text.getSpans(0, text.length(), PressableLinkSpan.class);
        // The native frame has no file and line, so three frames give two links.
        assertEquals(2, links.length);
        // Links come back in text order, and each one spans only the file name and line number,
        // not the parentheses around them.
        assertEquals("Foo.java:12", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("Main.java:7", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
    }
}
