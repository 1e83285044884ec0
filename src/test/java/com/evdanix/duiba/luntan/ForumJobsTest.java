package com.evdanix.duiba.luntan;

import static com.evdanix.duiba.luntan.ForumTestSupport.await;
import static com.evdanix.duiba.luntan.ForumTestSupport.idle;
import static com.evdanix.duiba.luntan.ForumTestSupport.next;
import static com.evdanix.duiba.luntan.ForumTestSupport.texts;
import static com.evdanix.duiba.luntan.ForumTestSupport.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.TopicTypeChooseActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity;
import com.evdanix.duiba.luntan.util.LunTanAppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import server.StandInServer;
import server.State;

@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    private StandInServer server;
    private State.User user;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startStandIn() throws Exception {
        server = ForumTestSupport.start();
        user = ForumTestSupport.signIn(server, "lin");
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    private ForumHomeActivity openForumHome() throws InterruptedException {
        LunTanAppUtils.startForumHomeActivity(app);
        ForumHomeActivity home = next(ForumHomeActivity.class);
        return home;
    }

    @Test
    public void theForumHomeListsTheTopicsTheBackEndHolds() throws Exception {
        topic(server, user, "How I passed the listening part", "Practise every day.");

        ForumHomeActivity home = openForumHome();

        await(() -> texts(home.getWindow().getDecorView()).contains("How I passed the listening part"));
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aTopicReadFromItsDetailTakesAReplyThatLandsOnTheBackEnd() throws Exception {
        Map<String, Object> topic = topic(server, user, "Which dictionary?", "Any advice welcome.");
        long topicId = ((Number) topic.get("id")).longValue();

        TopicDetailActivity.Companion.start(app, topicId, "");
        TopicDetailActivity detail = next(TopicDetailActivity.class);
        WebView page = detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        // The sign-on page sends the browser on to the topic's page, which finishes loading; the screen then reads
        // the topic from the back end.
        android.net.Uri signOn = android.net.Uri.parse(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, signOn.getScheme() + "://" + signOn.getHost() + "/normal/topic/?tid=" + topicId);
        await(() -> detail.getContentView() != null);
        assertEquals("Which dictionary?", detail.getContentView().getTitle());

        detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv).performClick();
        idle();
        ReplyTopicActivity reply = next(ReplyTopicActivity.class);
        ((EditText) reply.findViewById(R.id.content_et)).setText("The blue one is good");
        reply.findViewById(R.id.lt_replytopic_push_view).performClick();

        List<Map<String, Object>> replies = server.state.table("forum.replies");
        await(() -> !replies.isEmpty());
        assertEquals("The blue one is good", replies.get(0).get("content"));
        assertEquals(topicId, ((Number) replies.get(0).get("topicId")).longValue());
        assertEquals(user.id, ((Number) replies.get(0).get("replyUserId")).longValue());
        assertEquals(1, ((Number) topic.get("replyNum")).intValue());
    }

    @Test
    public void aPostedTopicShowsInTheForumList() throws Exception {
        ForumHomeActivity home = openForumHome();
        home.findViewById(R.id.lt_forum_home_fragment_send_topic_sdv).performClick();
        idle();
        SendTopicActivity send = next(SendTopicActivity.class);
        ((EditText) send.findViewById(R.id.lt_sendtopic_title_et)).setText("Mock exam on Sunday");
        ((EditText) send.findViewById(R.id.content_et)).setText("Who wants to join?");
        send.findViewById(R.id.lt_sendtopic_push_view).performClick();
        idle();

        TopicTypeChooseActivity choose = next(TopicTypeChooseActivity.class);
        RecyclerView cates = choose.findViewById(R.id.lt_RecyclerView_choosetype);
        await(() -> texts(cates).contains("备考交流"));
        View row = cates.getChildAt(texts(cates).indexOf("备考交流"));
        row.performClick();
        idle();
        choose.findViewById(R.id.lt_sendtopic_push_view).performClick();

        List<Map<String, Object>> topics = server.state.table("forum.topics");
        await(() -> !topics.isEmpty());
        assertEquals("Mock exam on Sunday", topics.get(0).get("title"));
        assertEquals(2L, ((Number) topics.get(0).get("cateId")).longValue());

        ForumHomeActivity again = openForumHome();
        await(() -> texts(again.getWindow().getDecorView()).contains("Mock exam on Sunday"));
    }

    @Test
    public void searchingFromTheForumHomeListsOnlyMatchingTopics() throws Exception {
        topic(server, user, "Grammar drills that work", "Ten minutes a day.");
        topic(server, user, "Where to buy past papers", "The campus shop.");
        ForumHomeActivity home = openForumHome();

        home.findViewById(R.id.sq_item_fragment_forum_main_page_search_view).performClick();
        idle();
        SearchTopicActivity search = next(SearchTopicActivity.class);
        ((EditText) search.findViewById(R.id.lt_sq_fragment_forum_search_view_et)).setText("Grammar");
        search.findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv).performClick();
        idle();

        FiltrateSearchResultActivity results = next(FiltrateSearchResultActivity.class);
        View list = results.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv);
        await(() -> texts(list).contains("Grammar drills that work"));
        assertTrue(!texts(list).contains("Where to buy past papers"));
    }

    @Test
    public void myCollectionsListTheTopicsICollected() throws Exception {
        Map<String, Object> kept = topic(server, user, "Essay templates", "Three that score well.");
        topic(server, user, "Lost my pen", "Blue, near room 3.");
        Map<String, Object> collect = new java.util.LinkedHashMap<>();
        collect.put("id", server.state.nextId());
        collect.put("uid", user.id);
        collect.put("topicId", kept.get("id"));
        server.state.table("forum.collects").add(collect);

        MyCollectActivity.Companion.start(app, user.id);
        MyCollectActivity mine = next(MyCollectActivity.class);
        // Pulling the collected-posts list down loads it.
        ((SmartRefreshLayout) mine.findViewById(R.id.fragment_mine_collect_other_refresh_layout)).autoRefresh(0);
        View list = mine.findViewById(R.id.fragment_collect_other_rv);
        await(() -> texts(list).contains("Essay templates"));
        assertTrue(!texts(list).contains("Lost my pen"));
    }

    @Test
    public void aOneCharacterReplyIsNotSent() throws Exception {
        Map<String, Object> topic = topic(server, user, "Listening tips", "Share yours.");

        ReplyTopicActivity.Launcher.start(app, 3, false, TopicDetailActivity.Companion.getReplyRequestCode(), ((Number) topic.get("id")).longValue(), -1L, "");
        ReplyTopicActivity reply = next(ReplyTopicActivity.class);
        ((EditText) reply.findViewById(R.id.content_et)).setText("ok".substring(0, 1));
        reply.findViewById(R.id.lt_replytopic_push_view).performClick();
        Thread.sleep(500);
        idle();

        assertTrue(server.state.table("forum.replies").isEmpty());
        assertTrue(!reply.isFinishing());
        assertEquals(0, ((Number) topic.get("replyNum")).intValue());
    }

    @Test
    public void aTopicWithoutATitleGoesNoFurtherThanTheWritingScreen() throws Exception {
        ForumHomeActivity home = openForumHome();
        home.findViewById(R.id.lt_forum_home_fragment_send_topic_sdv).performClick();
        idle();
        SendTopicActivity send = next(SendTopicActivity.class);
        ((EditText) send.findViewById(R.id.content_et)).setText("Who wants to join?");
        send.findViewById(R.id.lt_sendtopic_push_view).performClick();
        idle();

        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(server.state.table("forum.topics").isEmpty());
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aGiftGivenFromATopicIsPaidFromTheGiversPoints() throws Exception {
        Map<String, Object> topic = topic(server, user, "Thanks for the notes", "Here they are.");
        long topicId = ((Number) topic.get("id")).longValue();
        TopicDetailActivity.Companion.start(app, topicId, "");
        TopicDetailActivity detail = next(TopicDetailActivity.class);
        WebView page = detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        android.net.Uri signOn = android.net.Uri.parse(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, signOn.getScheme() + "://" + signOn.getHost() + "/normal/topic/?tid=" + topicId);
        await(() -> detail.getContentView() != null);

        detail.findViewById(R.id.lt_activity_topic_detail_dashang_layout).performClick();
        idle();
        android.app.Dialog gifts = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View sheet = gifts.getWindow().getDecorView();
        await(() -> texts(sheet).contains("100") && texts(sheet).contains("咖啡"));
        ForumTestSupport.tapRow(sheet, "咖啡");
        sheet.findViewById(R.id.lt_dialog_gift_giving_bt_tv).performClick();

        List<Map<String, Object>> rewards = server.state.table("forum.rewards");
        await(() -> !rewards.isEmpty());
        assertEquals(2L, ((Number) rewards.get(0).get("goodsId")).longValue());
        assertEquals(topicId, ((Number) rewards.get(0).get("topicId")).longValue());
        assertEquals(80, ((Number) user.extra.get("money")).intValue());
    }
}
