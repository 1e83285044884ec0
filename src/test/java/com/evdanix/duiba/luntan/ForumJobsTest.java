package com.evdanix.duiba.luntan;

import static com.evdanix.duiba.luntan.ForumTestSupport.await;
import static com.evdanix.duiba.luntan.ForumTestSupport.idle;
import static com.evdanix.duiba.luntan.ForumTestSupport.next;
import static com.evdanix.duiba.luntan.ForumTestSupport.texts;
import static com.evdanix.duiba.luntan.ForumTestSupport.topic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.duiba.luntan.forumhome.ForumHomeActivity;
import com.evdanix.duiba.luntan.giftgiving.view.GiftGivingBottomSheetDialog;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.sendtopic.api.UserVerifyApi;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.TopicTypeChooseActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailJsInterface;
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.ShowPersonHeadActivity;
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity;
import com.evdanix.duiba.luntan.voiceplay.VoicePlayer;
import com.evdanix.library.share.selfshare.ShareActivity;
import com.evdanix.duiba.luntan.voiceplay.view.VoicePlayActivity;
import com.evdanix.duiabang.webivew.promotion.PromotionJsInterface;
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity;
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity;
import com.evdanix.app.net.school.ui.user.post.MyPostActivity;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.duiba.luntan.topiclist.view.FiltrateSearchResultActivity;
import com.evdanix.duiba.luntan.topicsearch.SearchTopicActivity;
import com.evdanix.tool_core.helper.OnScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import server.Router;
import server.StandInServer;
import server.State;

/**
 * Native graphics mode gives views real pixel sizes and Bitmap real pixels, which the size checks
 * on the detail's bottom bar and the camera test's JPEG depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ForumJobsTest {
    /**
     * Replaced before every test; tests read and edit its state tables and, in one case, override
     * a route on its router.
     */
    private StandInServer server;
    private State.User user;
    /**
     * Robolectric's application, used for the package manager, permissions, broadcasts and
     * launching screens outside any activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The server must be up before sign-in, since signing in goes through it.
     */
    @Before
    public void startStandIn() throws Exception {
        server = ForumTestSupport.start();
        user = ForumTestSupport.signIn(server, "lin");
    }

    @After
    public void stopStandIn() throws Exception {
        ForumTestSupport.stop(server);
    }

    /** The forum tile of the main screen. */
    private ForumHomeActivity openForumHome() throws InterruptedException {
        // The tile's id comes from the app module's R, not this package's, so it is fully
        // qualified.
        OnScreen.tap(ForumTestSupport.mainScreen().findViewById(com.evdanix.app.net.school.R.id.sch_luntan));
        return next(ForumHomeActivity.class);
    }

    /** Opens the topic from its row (查看详情) in the forum home's list. */
    private TopicDetailActivity openTopicDetail(Map<String, Object> topic) throws InterruptedException {
        // Text lookups run on the decor view so that every view of the window is searched.
        View list = openForumHome().getWindow().getDecorView();
        String title = (String) topic.get("title");
        // The list fills only after the back end answers, so the row can be looked up only once
        // its title is found.
        await(() -> OnScreen.find(list, title) != null);
        // The tap goes to the row's common layout, the part that opens the topic, rather than to
        // the title text.
        OnScreen.tap(ForumTestSupport.seenRow(list, title).findViewById(R.id.lt_item_topic_list_common_layout));
        // Table values may be Integer or Long, so the id is read through Number before it is
        // handed to loaded.
        return loaded(next(TopicDetailActivity.class), ((Number) topic.get("id")).longValue());
    }

    /** The forum home, once it shows a "Summer camp" banner whose promotion (ad type 7) links to link. */
    private ForumHomeActivity homeWithPromotionBanner(String link) throws Exception {
        Map<String, Object> ad = topic(server, user, "Summer camp", "Places left.");
        ad.put("adImgUrl", "/ad/summer.png");
        ad.put("adLink", link);
        // Ad type 7 marks the banner as a promotion; type 0 (used by the plain advert test) opens
        // the link in the plain web screen instead.
        ad.put("adType", 7);
        ForumHomeActivity home = openForumHome();
        // The banner row counts as shown once its title appears among the window's texts.
        await(() -> texts(home.getWindow().getDecorView()).contains("Summer camp"));
        return home;
    }

    /** My collections: my head picture in a row of the forum list opens my page, whose 收藏 opens them. */
    private View myCollections(String myTitle) throws InterruptedException {
        // This route needs a topic of the signed-in user in the list, because only its head
        // picture leads to the user's own page.
        View home = openForumHome().getWindow().getDecorView();
        await(() -> OnScreen.find(home, myTitle) != null);
        OnScreen.tap(ForumTestSupport.seenRow(home, myTitle).findViewById(R.id.lt_item_topic_list_header_img_sdv));
        // 收藏 on the personal page opens the collections screen, whose decor view is what callers
        // search.
        OnScreen.tap(next(OtherPersionPageActivity.class).findViewById(R.id.activity_other_person_collect_tv));
        return next(MyCollectActivity.class).getWindow().getDecorView();
    }

    /** The topic's page loads and the screen reads the topic from the back end. */
    private TopicDetailActivity loaded(TopicDetailActivity detail, long topicId) throws InterruptedException {
        // The topic body is this WebView; its shadow tells which URL the screen loaded first.
        WebView page = detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        // The sign-on page sends the browser on to the topic's page, which finishes loading.
        android.net.Uri signOn = android.net.Uri.parse(shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, signOn.getScheme() + "://" + signOn.getHost() + "/normal/topic/?tid=" + topicId);
        // The content view stays null until the screen has read the topic from the back end.
        await(() -> detail.getContentView() != null);
        // The first topic page shows a guide over the screen; a tap puts it away.
        idle();
        // Until the guide is tapped away the reply count does not open the reply screen; later
        // taps on the same view do.
        OnScreen.tap(detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv));
        return detail;
    }

    @Test
    public void theForumHomeListsTheTopicsTheBackEndHolds() throws Exception {
        // Seeded before the home opens, so its first load already includes the topic.
        topic(server, user, "How I passed the listening part", "Practise every day.");

        ForumHomeActivity home = openForumHome();

        await(() -> texts(home.getWindow().getDecorView()).contains("How I passed the listening part"));
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aTopicReadFromItsDetailIsCollectedPraisedAndTakesAReplyThatLandsOnTheBackEnd() throws Exception {
        // A user who signed in by a code keeps no password.
        user = ForumTestSupport.signInByCode(server, "yun");
        Map<String, Object> topic = topic(server, user, "Which dictionary?", "Any advice welcome.");
        long topicId = ((Number) topic.get("id")).longValue();

        TopicDetailActivity detail = openTopicDetail(topic);
        // The title is taken from the content view the screen filled from the back end, not from
        // the web page.
        assertEquals("Which dictionary?", detail.getContentView().getTitle());

        // The page takes the room between the top bar (返回) and the bottom bar, which holds each of its controls once, at a finger's size.
        android.graphics.Rect back = new android.graphics.Rect(), page = new android.graphics.Rect(), line = new android.graphics.Rect();
        OnScreen.assertSeen(detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout));
        detail.findViewById(R.id.lt_topic_detail_tool_bar_back_itv).getGlobalVisibleRect(back);
        detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout).getGlobalVisibleRect(page);
        detail.findViewById(R.id.lt_activity_topic_detail_opration_top_line).getGlobalVisibleRect(line);
        // Compared as lists so that a mismatch shows the top and bottom edges together: page top
        // must equal the back button's bottom and page bottom the line's top.
        assertEquals(List.of(back.bottom, line.top), List.of(page.top, page.bottom));
        android.view.ViewGroup bar = detail.findViewById(R.id.lt_activity_topic_detail_opration_layout);
        // Each control shows its glyph and then its label, in bar order; a duplicated or missing
        // control changes this list.
        assertEquals(List.of("★", "收藏", "♥", "赞", "分享", "写评论"), OnScreen.texts(bar));
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Hidden or gone children are skipped; each visible child must be at least 48 by 48
            // pixels.
            assertTrue(bar.getChildAt(i).getVisibility() != View.VISIBLE || bar.getChildAt(i).getWidth() >= 48 && bar.getChildAt(i).getHeight() >= 48);
        }
        // Collect and praise are tapped one after the other without waiting; both results are then
        // awaited together.
        OnScreen.tap(bar, "收藏");
        OnScreen.tap(bar, "赞");
        // 已收藏 replaces 收藏 and the praise count reads 1 once both requests have been answered.
        await(() -> OnScreen.texts(bar).containsAll(List.of("已收藏", "1")));
        assertEquals(1, server.state.table("forum.collects").size());
        assertEquals(1, ((Number) topic.get("upNum")).intValue());

        // The guide was put away inside loaded, so this tap now opens the reply screen.
        OnScreen.tap(detail.findViewById(R.id.lt_activity_topic_detail_reply_count_tv));
        ReplyTopicActivity reply = next(ReplyTopicActivity.class);
        EditText box = reply.findViewById(R.id.content_et);
        box.setText("The blue one is good");
        // With the cursor at the end, the face is appended after the typed text rather than
        // inserted before it.
        box.setSelection(box.length());
        // The face panel's first face goes in at the cursor.
        OnScreen.tap(reply.findViewById(R.id.three));
        android.widget.GridView faces = reply.findViewById(R.id.face_frag_gv);
        // The face grid fills after the panel opens, so its first cell has to be laid out and seen
        // before it can be tapped.
        await(() -> faces.getChildCount() > 0 && OnScreen.seen(faces.getChildAt(0)));
        OnScreen.tap(faces.getChildAt(0));
        // In the box the face reads as its name: typed text "...good" plus face one gives
        // "...goodlt_emoji_001".
        assertEquals("The blue one is goodlt_emoji_001", box.getText().toString());
        OnScreen.tap(reply.findViewById(R.id.lt_replytopic_push_view));

        List<Map<String, Object>> replies = server.state.table("forum.replies");
        // The reply reaches the table asynchronously after the send tap.
        await(() -> !replies.isEmpty());
        // Faces go to the back end as tags.
        assertEquals("The blue one is good[#emoji_001#]", replies.get(0).get("content"));
        assertEquals(topicId, ((Number) replies.get(0).get("topicId")).longValue());
        assertEquals(user.id, ((Number) replies.get(0).get("replyUserId")).longValue());
        // replyNum on the topic's row goes from 0 to 1 when the reply is stored.
        assertEquals(1, ((Number) topic.get("replyNum")).intValue());
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aTopicWithoutAPictureIsSharedToWechatWithTheAppsIcon() throws Exception {
        // A package under the chat app's name is installed so the share screen finds it present.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        TopicDetailActivity detail = openTopicDetail(topic(server, user, "My study plan", "Two hours a day."));
        OnScreen.tap(detail.findViewById(R.id.lt_activity_topic_detail_opration_layout), "分享");
        OnScreen.tap(next(ShareActivity.class).getWindow().getDecorView(), "微信");
        // The toast confirms the share went through before the shared content is checked.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // With no picture on the topic, the image shared is the app's own share icon file.
        assertTrue(ShareSDK.getPlatform(Wechat.NAME).getLastShared().getImagePath().endsWith("app_util_share_icon.png"));
    }

    @Test
    public void theForumHomeShowsTheGroupsLabelsItsBannerAndItsShareTopics() throws Exception {
        // Type 2 makes the first topic a share topic, so it belongs in the shares list; the
        // second, left untyped, must stay out of it.
        topic(server, user, "My certificate came", "Passed at last.").put("type", 2);
        topic(server, user, "Lost my pen", "Blue, near room 3.");
        // Labels are served for the group of the current SKU, so the row takes its group id from
        // SkuHelper.
        server.state.table("forum.labels").add(new java.util.LinkedHashMap<>(Map.of("id", 1, "groupId", SkuHelper.INSTANCE.getGROUP_ID(),
                "type", 1, "value", "听力", "showLabel", "听力技巧")));
        // The banner row is keyed to the current SKU id and position 4, which the home reads for
        // its own ad slot.
        server.state.table("forum.banners").add(new java.util.LinkedHashMap<>(Map.of("id", 2, "skuId", SkuHelper.INSTANCE.getSKU_ID_CURRENT(),
                "position", 4, "adType", 0, "adImgUrl", "/ad/forum.png", "adVal", "www.edu-platform.example/forum")));

        ForumHomeActivity home = openForumHome();
        View labels = home.findViewById(R.id.sq_item_fragment_forum_main_page_label_list_rv);
        View shares = home.findViewById(R.id.item_fragment_forum_shai_zheng_list_rv);
        // Labels and shares load separately, so both are awaited in one condition.
        await(() -> texts(labels).contains("听力技巧") && texts(shares).contains("My certificate came"));
        assertTrue(!texts(shares).contains("Lost my pen"));
        // The ad view turns visible only after the banner has been fetched.
        await(() -> home.findViewById(R.id.luntan_ad_sdv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCopyNotToOverwriteLeavesAnExistingFileAsItWas() throws Exception {
        // Two temp files, both present, so the copy meets an existing target.
        java.io.File from = java.io.File.createTempFile("head", ".jpg"), to = java.io.File.createTempFile("saved", ".jpg");
        java.nio.file.Files.write(from.toPath(), "new".getBytes());
        java.nio.file.Files.write(to.toPath(), "kept".getBytes());
        // With overwrite false and the target present, copyFile reports false.
        assertTrue(!com.evdanix.duiba.duiabang_core.file.FileUtils.copyFile(from.getPath(), to.getPath(), false));
        // The target still reads "kept", not the source's "new".
        assertEquals("kept", new String(java.nio.file.Files.readAllBytes(to.toPath())));
    }

    @Test
    public void aPostedTopicShowsInTheForumList() throws Exception {
        ForumHomeActivity home = openForumHome();
        // performClick then idle lets the started screen come up before it is taken.
        home.findViewById(R.id.lt_forum_home_fragment_send_topic_sdv).performClick();
        idle();
        SendTopicActivity send = next(SendTopicActivity.class);
        ((EditText) send.findViewById(R.id.lt_sendtopic_title_et)).setText("Mock exam on Sunday");
        ((EditText) send.findViewById(R.id.content_et)).setText("Who wants to join?");
        // Pushing from the writing screen leads to the category choice, not straight to the back
        // end.
        send.findViewById(R.id.lt_sendtopic_push_view).performClick();
        idle();

        TopicTypeChooseActivity choose = next(TopicTypeChooseActivity.class);
        RecyclerView cates = choose.findViewById(R.id.lt_RecyclerView_choosetype);
        await(() -> texts(cates).contains("备考交流"));
        // The row is picked by the index of its text among the list's texts; this matches the
        // child index only while each row yields one text in order.
        View row = cates.getChildAt(texts(cates).indexOf("备考交流"));
        row.performClick();
        idle();
        // The category screen has its own push view, which sends the topic.
        choose.findViewById(R.id.lt_sendtopic_push_view).performClick();

        List<Map<String, Object>> topics = server.state.table("forum.topics");
        await(() -> !topics.isEmpty());
        assertEquals("Mock exam on Sunday", topics.get(0).get("title"));
        assertEquals(2L, ((Number) topics.get(0).get("cateId")).longValue());

        // A fresh home loads the list again and must now include the new topic.
        ForumHomeActivity again = openForumHome();
        await(() -> texts(again.getWindow().getDecorView()).contains("Mock exam on Sunday"));
    }

    @Test
    public void atPhoneSizeTheForumHomeShowsSeveralTopicsAndSeveralLabels() throws Exception {
        // Two picture paths on the row make it a picture topic.
        topic(server, user, "Lost my pen", "Blue, near room 3.").put("imgs", List.of("/img/pen1.jpg", "/img/pen2.jpg"));
        topic(server, user, "Grammar drills that work", "Ten minutes a day.");
        for (String label : new String[] {"听力技巧", "阅读技巧"}) {
            server.state.table("forum.labels").add(new java.util.LinkedHashMap<>(Map.of("id", server.state.nextId(),
                    "groupId", SkuHelper.INSTANCE.getGROUP_ID(), "type", 1, "value", label, "showLabel", label)));
        }

        View home = openForumHome().getWindow().getDecorView();

        // Both topics and both labels must be on screen at once at phone size, not just present in
        // the views.
        await(() -> OnScreen.texts(home).containsAll(List.of("Lost my pen", "Grammar drills that work", "听力技巧", "阅读技巧")));
        // The topic with pictures shows them in its row.
        View pictured = ForumTestSupport.seenRow(home, "Lost my pen");
        // The picture view must actually be seen inside the picture topic's row.
        OnScreen.assertSeen(pictured.findViewById(R.id.lt_item_topic_other_img_sdv));
        // The plain topic sits in a different row from the picture topic.
        assertTrue(ForumTestSupport.seenRow(home, "Grammar drills that work") != pictured);
    }

    @Test
    public void aTopicWithAPictureTakenByTheCameraReachesTheBackEndWithIt() throws Exception {
        // What an earlier send screen of this JVM may have left: the answer of its phone check.
        UserVerifyApi.Companion.setPhoneVerified(false);
        UserVerifyApi.Companion.setValidateMobile(0);
        // Granting the camera permission up front keeps a permission prompt out of the flow.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        OnScreen.tap(openForumHome().findViewById(R.id.lt_forum_home_fragment_send_topic_sdv));
        SendTopicActivity send = next(SendTopicActivity.class);
        // The screen asks the back end whether pictures need a verified phone (duiba/g-gp) before the add button offers them.
        await(() -> UserVerifyApi.Companion.isPhoneVerified());
        ((EditText) send.findViewById(R.id.lt_sendtopic_title_et)).setText("My desk");
        ((EditText) send.findViewById(R.id.content_et)).setText("Where I study.");

        // The view "two" brings up the picture area that holds the add button.
        OnScreen.tap(send.findViewById(R.id.two));
        OnScreen.tap(send.findViewById(R.id.lt_item_pic_add));
        // The chooser dialog is found by its 相机 text and that item is tapped.
        OnScreen.tap(ForumTestSupport.dialogShowing("相机"), "相机");
        // The screen starts the camera for a result; the intent is taken from the shadow instead
        // of any real camera.
        android.content.Intent camera = shadowOf(send).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its picture to the file that the app's provider named.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path names the file under the provider's root: a path of
        // /sendtopic_pic/x.jpg maps to x.jpg in the canonical external files dir.
        java.io.File photo = new java.io.File(app.getExternalFilesDir(null).getCanonicalFile(), output.getPath().substring("/sendtopic_pic/".length()));
        // A 40 by 30 solid blue bitmap is written as JPEG at quality 90, standing in for what the
        // camera would write.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.BLUE);
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK with no data, because the picture is already in the named file.
        shadowOf(send).receiveResult(camera, Activity.RESULT_OK, null);
        // The picture cell appears only after the screen has read the file.
        await(() -> send.findViewById(R.id.lt_item_pic) != null && OnScreen.seen(send.findViewById(R.id.lt_item_pic)));

        OnScreen.tap(send.findViewById(R.id.lt_sendtopic_push_view));
        TopicTypeChooseActivity choose = next(TopicTypeChooseActivity.class);
        View cates = choose.findViewById(R.id.lt_RecyclerView_choosetype);
        await(() -> OnScreen.find(cates, "备考交流") != null);
        OnScreen.tap(cates, "备考交流");
        OnScreen.tap(choose.findViewById(R.id.lt_sendtopic_push_view));
        List<Map<String, Object>> topics = server.state.table("forum.topics");
        await(() -> !topics.isEmpty());
        assertEquals("My desk", topics.get(0).get("title"));
        // The stored topic carries exactly one picture path, the camera's.
        assertEquals(1, ((List<?>) topics.get(0).get("imgs")).size());
    }

    @Test
    public void searchingFromTheForumHomeListsOnlyMatchingTopics() throws Exception {
        topic(server, user, "Grammar drills that work", "Ten minutes a day.");
        topic(server, user, "Where to buy past papers", "The campus shop.");
        ForumHomeActivity home = openForumHome();

        // The search field on the home opens the search screen rather than taking input itself.
        home.findViewById(R.id.sq_item_fragment_forum_main_page_search_view).performClick();
        idle();
        SearchTopicActivity search = next(SearchTopicActivity.class);
        ((EditText) search.findViewById(R.id.lt_sq_fragment_forum_search_view_et)).setText("Grammar");
        // The search button sends the typed text to the results screen.
        search.findViewById(R.id.lt_sq_fragment_forum_search_view_sbt_itv).performClick();
        idle();

        FiltrateSearchResultActivity results = next(FiltrateSearchResultActivity.class);
        View list = results.findViewById(R.id.lt_activity_filtrate_search_topic_result_frv);
        await(() -> texts(list).contains("Grammar drills that work"));
        // Only the matching title shows; the other seeded topic must be filtered out.
        assertTrue(!texts(list).contains("Where to buy past papers"));
    }

    @Test
    public void myCollectionsListTheTopicsICollected() throws Exception {
        topic(server, user, "Lost my pen", "Blue, near room 3.");
        Map<String, Object> kept = topic(server, user, "Essay templates", "Three that score well.");
        // Only the second topic is collected; the first is there so an unfiltered list would
        // reveal it.
        collect("forum.collects", kept);
        View list = myCollections("Essay templates").findViewById(R.id.fragment_collect_other_rv);
        await(() -> texts(list).contains("Essay templates"));
        // The uncollected topic must not appear among the collections.
        assertTrue(!texts(list).contains("Lost my pen"));
    }

    @Test
    public void myEmptyCollectionTabsSayThereIsNothingYet() throws Exception {
        topic(server, user, "Lost my pen", "Blue, near room 3.");
        View mine = myCollections("Lost my pen");
        // Each tab is tapped in turn and must show its empty message, not its load-failure
        // message.
        for (String tab : new String[] {"帖子", "活动", "辅材", "电台"}) {
            OnScreen.tap(mine, tab);
            await(() -> OnScreen.texts(mine).contains("暂无数据"));
            // Since 暂无数据 could also appear next to an error, the failure text is checked absent
            // separately.
            assertTrue(!OnScreen.texts(mine).contains("加载失败，点击重试"));
        }
    }

    /** The signed-in user's collection of topic, as a row of the back end's table. */
    private void collect(String table, Map<String, Object> topic) {
        Map<String, Object> collect = new java.util.LinkedHashMap<>();
        collect.put("id", server.state.nextId());
        collect.put("uid", user.id);
        // The collected topic is referred to by id only; a missing id would leave the row pointing
        // at null.
        collect.put("topicId", topic.get("id"));
        server.state.table(table).add(collect);
    }

    @Test
    public void theOtherTabsOfMyCollectionsListTheRadioLessonsActivitiesAndNewsICollected() throws Exception {
        // Types 1, 2 and 3 send each special topic to its own tab of the collections screen.
        collect("forum.special-collects", special(1, "Lesson 5: numbers"));
        collect("forum.special-collects", special(2, "Reading club on Friday"));
        collect("forum.special-collects", special(3, "Exam dates announced"));

        // Launched directly with the user's id, skipping the route through the forum list.
        MyCollectActivity.Companion.start(app, user.id);
        MyCollectActivity mine = next(MyCollectActivity.class);
        View radio = mine.findViewById(R.id.fragment_collect_radio_rv);
        View activities = mine.findViewById(R.id.fragment_collect_exercise_rv);
        View news = mine.findViewById(R.id.fragment_collect_news_rv);
        await(() -> texts(radio).contains("Lesson 5: numbers") && texts(activities).contains("Reading club on Friday")
                && texts(news).contains("Exam dates announced"));
        // A title must not leak into another type's tab.
        assertTrue(!texts(radio).contains("Exam dates announced") && !texts(news).contains("Lesson 5: numbers"));
    }

    /** A special topic (1 radio lesson, 2 activity, 3 news) as the back end holds it. */
    private Map<String, Object> special(int type, String title) {
        // topic() files the row under forum.topics; it is taken out so it shows only as a special.
        Map<String, Object> special = topic(server, user, title, "");
        server.state.table("forum.topics").remove(special);
        special.put("type", type);
        // Cover and audio paths follow the id: id 12 gives /cover/12.jpg and /audio/12.mp3.
        special.put("coverUrl", "/cover/" + special.get("id") + ".jpg");
        special.put("fileUrl", "/audio/" + special.get("id") + ".mp3");
        special.put("fileSize", 300);
        // listenNum starts at 0 so plays can be counted from there.
        special.put("listenNum", 0);
        server.state.table("forum.specials").add(special);
        return special;
    }

    @Test
    public void aOneCharacterReplyIsNotSent() throws Exception {
        Map<String, Object> topic = topic(server, user, "Listening tips", "Share yours.");

        // The reply screen is started directly with the topic's id, -1L and an empty string, and
        // the detail screen's reply request code.
        ReplyTopicActivity.Launcher.start(app, 3, false, TopicDetailActivity.Companion.getReplyRequestCode(), ((Number) topic.get("id")).longValue(), -1L, "");
        ReplyTopicActivity reply = next(ReplyTopicActivity.class);
        ((EditText) reply.findViewById(R.id.content_et)).setText("ok".substring(0, 1));
        reply.findViewById(R.id.lt_replytopic_push_view).performClick();
        // The sleep gives any send that might have started time to land before the table is
        // checked.
        Thread.sleep(500);
        idle();

        assertTrue(server.state.table("forum.replies").isEmpty());
        // The screen stays open instead of finishing as it would after a sent reply.
        assertTrue(!reply.isFinishing());
        // The topic's reply count remains 0.
        assertEquals(0, ((Number) topic.get("replyNum")).intValue());
    }

    @Test
    public void aTopicWithoutATitleGoesNoFurtherThanTheWritingScreen() throws Exception {
        ForumHomeActivity home = openForumHome();
        home.findViewById(R.id.lt_forum_home_fragment_send_topic_sdv).performClick();
        idle();
        SendTopicActivity send = next(SendTopicActivity.class);
        ((EditText) send.findViewById(R.id.content_et)).setText("Who wants to join?");
        // Pushing with only a body must not lead on to the category choice.
        send.findViewById(R.id.lt_sendtopic_push_view).performClick();
        idle();

        // No next screen was started, so the flow stopped at the writing screen.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(server.state.table("forum.topics").isEmpty());
    }

    /** Opens the special topic, collected, from its tab of my collections. */
    private TopicDetailActivity openCollected(String tab, Map<String, Object> special) throws InterruptedException {
        // A topic of the user is seeded because myCollections reaches the collections through its
        // row.
        topic(server, user, "Lost my pen", "Blue, near room 3.");
        collect("forum.special-collects", special);
        return reopenCollected(tab, special);
    }

    /** Opens the special topic again from its tab of my collections. */
    private TopicDetailActivity reopenCollected(String tab, Map<String, Object> special) throws InterruptedException {
        // Shared by openCollected and tests that reopen a special already collected.
        View mine = myCollections("Lost my pen");
        OnScreen.tap(mine, tab);
        androidx.viewpager.widget.ViewPager tabs = mine.findViewById(R.id.fragent_mine_collect_vp);
        String title = (String) special.get("title");
        // The pager's scroll to the tapped tab moves on as the window is drawn.
        await(() -> {
            // Drawing a frame moves the pager's scroll on; the wait ends when scrollX equals item
            // times width, e.g. item 3 at width 1080 gives 3240.
            OnScreen.frame(mine);
            return tabs.getScrollX() == tabs.getCurrentItem() * tabs.getWidth() && OnScreen.find(mine, title) != null;
        });
        // The row can be tapped only once the pager rests on its tab, or the row found might sit
        // off screen.
        OnScreen.tap(ForumTestSupport.seenRow(mine, title).findViewById(R.id.lt_item_topic_list_common_layout));
        // The detail is finished by loaded with the special's id, so its sign-on page leads to
        // that topic.
        return loaded(next(TopicDetailActivity.class), ((Number) special.get("id")).longValue());
    }

    /** 打赏 shows on radio topics: one collected, opened from the collections' 电台 tab. */
    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aGiftGivenOnARadioTopicIsPaidFromTheGiversPoints() throws Exception {
        // Type 1 makes it a radio topic, the kind that shows the 打赏 button.
        Map<String, Object> lesson = special(1, "Lesson 5: numbers");
        TopicDetailActivity detail = openCollected("电台", lesson);

        // The 打赏 area opens the gift sheet.
        OnScreen.tap(detail.findViewById(R.id.lt_activity_topic_detail_dashang_layout));
        View sheet = ForumTestSupport.dialogShowing("咖啡");
        // The sheet's gift list arrives from the back end; the price 100 shows once it has.
        await(() -> OnScreen.texts(sheet).contains("100"));
        OnScreen.tap(sheet, "咖啡");
        OnScreen.tap(sheet.findViewById(R.id.lt_dialog_gift_giving_bt_tv));

        List<Map<String, Object>> rewards = server.state.table("forum.rewards");
        await(() -> !rewards.isEmpty());
        assertEquals(2L, ((Number) rewards.get(0).get("goodsId")).longValue());
        assertEquals(lesson.get("id"), rewards.get(0).get("topicId"));
        // The giver's points, kept in the user's extra map, stand at 80 after the gift.
        assertEquals(80, ((Number) user.extra.get("money")).intValue());
    }

    /** The gift sheet's close button closes it, and whoever opened it hears of that once. */
    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void theGiftSheetClosedByItsButtonTellsItsOpenerOnce() throws Exception {
        TopicDetailActivity detail = openCollected("电台", special(1, "Lesson 5: numbers"));
        OnScreen.tap(detail.findViewById(R.id.lt_activity_topic_detail_dashang_layout));
        ForumTestSupport.dialogShowing("咖啡");
        // The gift sheet is the latest dialog, cast so its dismiss callback can be replaced.
        GiftGivingBottomSheetDialog sheet = (GiftGivingBottomSheetDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A one-slot array, so the lambda can change the count.
        int[] closed = {0};
        sheet.setDismissCallback(() -> {
            closed[0]++;
            // The callback is a Kotlin function type, so it must return Unit.
            return kotlin.Unit.INSTANCE;
        });

        OnScreen.tap(sheet.findViewById(R.id.lt_dialog_gift_giving_close_itv));
        idle();
        // The close button must both hide the sheet and call the callback exactly once.
        assertTrue(!sheet.isShowing());
        assertEquals(1, closed[0]);
    }

    /** The gift sheet that closes itself, after a gift is given or when its gifts can't be had, tells its opener once. */
    @Test
    public void theGiftSheetClosedAfterAGiftOrWithoutItsGiftsTellsItsOpenerOnce() throws Exception {
        long topicId = ((Number) topic(server, user, "Lost my pen", "Blue, near room 3.").get("id")).longValue();
        Activity screen = ForumTestSupport.mainScreen();
        int[] closed = {0};
        // Built directly on the main screen so the callback is the counter from the start.
        GiftGivingBottomSheetDialog sheet = new GiftGivingBottomSheetDialog(screen, topicId, true, () -> {
            closed[0]++;
            return kotlin.Unit.INSTANCE;
        });
        sheet.show();
        View shown = sheet.getWindow().getDecorView();
        // Giving needs the gift list, so both the name and the price are awaited.
        await(() -> OnScreen.texts(shown).containsAll(List.of("咖啡", "100")));
        OnScreen.tap(shown, "咖啡");
        OnScreen.tap(sheet.findViewById(R.id.lt_dialog_gift_giving_bt_tv));
        // The sheet closes itself after the gift; idle then lets any extra callback run before
        // counting.
        await(() -> !sheet.isShowing());
        idle();
        assertEquals(1, closed[0]);

        // From here the gift list route fails with 500, so the next sheet has no gifts to show.
        server.router.post("goods/g-list", request -> Router.reply(500, "down"));
        // Reusing the first sheet's callback keeps one counter: a second close moves it from 1 to
        // 2.
        GiftGivingBottomSheetDialog empty = new GiftGivingBottomSheetDialog(screen, topicId, true, sheet.getDismissCallback());
        empty.show();
        // Without its gifts the sheet closes on its own.
        await(() -> !empty.isShowing());
        idle();
        assertEquals(2, closed[0]);
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aCollectedRadioTopicIsUncollectedCollectedAgainAndPraisedFromItsDetail() throws Exception {
        Map<String, Object> lesson = special(1, "Lesson 5: numbers");
        // Opened from the 电台 tab, so the bar starts in its collected state.
        View bar = openCollected("电台", lesson).findViewById(R.id.lt_activity_topic_detail_opration_layout);
        List<Map<String, Object>> collects = server.state.table("forum.special-collects");

        OnScreen.tap(bar, "已收藏");
        // The toast and the label change both mark the uncollect as done.
        await(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()) && OnScreen.texts(bar).contains("收藏"));
        // The collect row was removed from the back end.
        assertTrue(collects.isEmpty());
        OnScreen.tap(bar, "收藏");
        await(() -> OnScreen.texts(bar).contains("已收藏"));
        // Collecting again stores a new row for the same special.
        assertEquals(lesson.get("id"), collects.get(0).get("topicId"));
        OnScreen.tap(bar, "赞");
        await(() -> OnScreen.texts(bar).contains("1"));
        // upNum on the special's row reads 1 after the praise.
        assertEquals(1, ((Number) lesson.get("upNum")).intValue());
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void anActivityOpenedFromMyCollectionsIsJoined() throws Exception {
        Map<String, Object> club = special(2, "Reading club on Friday");
        // Status 1 is set on the activity before the screen reads it, so the join control is
        // offered.
        club.put("activityStatus", 1);
        TopicDetailActivity detail = openCollected("活动", club);

        View join = detail.findViewById(R.id.lt_activity_topic_detail_join_huodong_tv);
        OnScreen.tap(join);
        await(() -> "参加成功".equals(ShadowToast.getTextOfLatestToast()));
        // actNum on the activity's row counts one join.
        assertEquals(1, ((Number) club.get("actNum")).intValue());
        // The join row names the signed-in user.
        assertEquals(user.id, ((Number) server.state.table("forum.special-joins").get(0).get("uid")).longValue());
        // The page reloads after the join and the detail, read again, shows the activity joined; so does the topic opened again.
        loaded(detail, ((Number) club.get("id")).longValue());
        await(() -> OnScreen.find(join, "已参加") != null);
        // A second route, from the collections, must show the same joined state.
        assertTrue(OnScreen.find(reopenCollected("活动", club).findViewById(R.id.lt_activity_topic_detail_join_huodong_tv), "已参加") != null);
    }

    @Test
    public void anAuthorsPageOpenedFromTheListShowsTheirPostsAndTheirHeadPicture() throws Exception {
        // A second user with her own head picture, the author whose page is opened.
        State.User mei = server.state.addUser("13900139001", "mei", "secret");
        mei.picUrl = "http://img.edu-platform.example/head/mei.jpg";
        // A medal (goods of type 2) that mei holds.
        server.state.table("forum.goods").add(new java.util.LinkedHashMap<>(Map.of("id", 40, "type", 2, "goodsName", "学霸", "money", 0)));
        server.state.table("forum.bought").add(new java.util.LinkedHashMap<>(Map.of("uid", mei.id, "goodsId", 40)));
        topic(server, user, "Lost my pen", "Blue, near room 3.");
        // Her topic is the one whose head picture is tapped; the signed-in user's topic must not
        // appear on her page.
        topic(server, mei, "Notes from my first exam", "Sleep well the night before.");
        View home = openForumHome().getWindow().getDecorView();
        await(() -> OnScreen.find(home, "Notes from my first exam") != null);

        OnScreen.tap(ForumTestSupport.seenRow(home, "Notes from my first exam").findViewById(R.id.lt_item_topic_list_header_img_sdv));
        OtherPersionPageActivity page = next(OtherPersionPageActivity.class);
        View root = page.getWindow().getDecorView();
        await(() -> OnScreen.texts(root).containsAll(List.of("mei", "勋章", "Notes from my first exam")));
        assertTrue(!texts(root).contains("Lost my pen"));
        // The medal picture appears only once her bought goods have loaded.
        await(() -> page.findViewById(R.id.lt_other_persion_metal_sdv) != null && OnScreen.seen(page.findViewById(R.id.lt_other_persion_metal_sdv)));

        OnScreen.tap(page.findViewById(R.id.activity_other_persion_page_head_sdv));
        ShowPersonHeadActivity head = next(ShowPersonHeadActivity.class);
        // The head screen receives her picture URL as the userHeadUrl extra.
        assertEquals(mei.picUrl, head.getIntent().getStringExtra("userHeadUrl"));
        assertTrue(texts(head.getWindow().getDecorView()).contains("头像"));
    }

    @Test
    public void myPostsListOnlyTheTopicsIWrote() throws Exception {
        State.User mei = server.state.addUser("13900139001", "mei", "secret");
        topic(server, user, "My listening plan", "Two hours a day.");
        topic(server, mei, "Her reading plan", "One book a week.");

        // The main screen's posts tile opens my posts and collections, on my posts.
        OnScreen.tap(ForumTestSupport.mainScreen().findViewById(com.evdanix.app.net.school.R.id.sch_notice));
        View list = next(MyPostActivity.class).findViewById(R.id.fragment_mine_post_rv);
        await(() -> OnScreen.find(list, "My listening plan") != null);
        // Her topic must not be among my posts.
        assertTrue(!texts(list).contains("Her reading plan"));

        // 删除, then 删除 in the sheet and 确认: the post leaves the list and the back end.
        OnScreen.tap(ForumTestSupport.seenRow(list, "My listening plan").findViewById(R.id.option_ic));
        OnScreen.tap(ForumTestSupport.dialogShowing("删除"), "删除");
        OnScreen.tap(ForumTestSupport.dialogShowing("确认删除？"), "确认");
        await(() -> OnScreen.find(list, "My listening plan") == null);
        assertTrue(server.state.table("forum.topics").stream().noneMatch(topic -> "My listening plan".equals(topic.get("title"))));
    }

    /** A forum notification opened: one for a topic opens it, a reply notice opens what others answered to my topics. */
    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void openedForumNotificationsShowTheirTopicOrMyReplies() throws Exception {
        State.User mei = server.state.addUser("13900139001", "mei", "secret");
        Map<String, Object> mine = topic(server, user, "Which dictionary?", "Any advice welcome.");
        Map<String, Object> hers = topic(server, mei, "Her reading plan", "One book a week.");
        reply(mine, mei, "The blue one is good");
        reply(hers, user, "Sounds good");

        // pageFlag 2 with a topic id opens that topic's detail.
        notificationOpened("{\"pageFlag\":2,\"topicId\":" + hers.get("id") + "}");
        assertEquals("Her reading plan", loaded(next(TopicDetailActivity.class), ((Number) hers.get("id")).longValue()).getContentView().getTitle());

        // The reply notice type opens my replies rather than a topic.
        notificationOpened("{\"type\":\"duiba_normal_topic_reply\"}");
        View list = next(MyReplyActivity.class).findViewById(R.id.fragment_mine_reply_rv);
        await(() -> texts(list).contains("The blue one is good"));
        // My own reply on her topic must stay out of the list.
        assertTrue(!texts(list).contains("Sounds good"));
    }

    /** In my replies a row swiped left shows 删除; tapped, the reply leaves the list and the back end drops it from mine. */
    @Test
    public void aReplySwipedOpenInMyRepliesIsDeleted() throws Exception {
        State.User mei = server.state.addUser("13900139001", "mei", "secret");
        Map<String, Object> reply = reply(topic(server, user, "Which dictionary?", "Any advice welcome."), mei, "The blue one is good");
        notificationOpened("{\"type\":\"duiba_normal_topic_reply\"}");
        View list = next(MyReplyActivity.class).findViewById(R.id.fragment_mine_reply_rv);
        await(() -> OnScreen.find(list, "The blue one is good") != null);
        // 删除 is hidden until the row is swiped.
        assertTrue(OnScreen.find(list, "删除") == null);

        // A finger drags the row leftwards and lifts.
        android.graphics.Rect row = new android.graphics.Rect();
        ((View) OnScreen.find(list, "The blue one is good").getParent()).getGlobalVisibleRect(row);
        // The drag starts 10 px inside the row's right edge and moves 150 px left, enough to
        // reveal 删除.
        OnScreen.drag(list.getRootView(), row.right - 10, row.exactCenterY(), -150, 0);
        idle();

        OnScreen.tap(list, "删除");
        await(() -> !OnScreen.texts(list).contains("The blue one is good"));
        assertTrue(server.state.table("forum.deleted-replies").stream().anyMatch(deleted ->
                ((Number) deleted.get("uid")).longValue() == user.id && deleted.get("replyId").equals(reply.get("id"))));
    }

    /** 清空 in my replies, confirmed, empties the list, and the back end keeps none of them for me. */
    @Test
    public void clearingMyRepliesEmptiesThem() throws Exception {
        State.User mei = server.state.addUser("13900139001", "mei", "secret");
        Map<String, Object> mine = topic(server, user, "Which dictionary?", "Any advice welcome.");
        reply(mine, mei, "The blue one is good");
        reply(mine, mei, "Or the red one");
        notificationOpened("{\"type\":\"duiba_normal_topic_reply\"}");
        MyReplyActivity replies = next(MyReplyActivity.class);
        View list = replies.findViewById(R.id.fragment_mine_reply_rv);
        await(() -> OnScreen.find(list, "Or the red one") != null);

        // The right text of the title bar is 清空, which asks for confirmation with 是.
        OnScreen.tap(replies.findViewById(R.id.tvRightText));
        OnScreen.tap(ForumTestSupport.dialogShowing("是"), "是");
        await(() -> OnScreen.find(list, "The blue one is good") == null && OnScreen.find(list, "Or the red one") == null);
        // One deleted-reply row per reply, so two rows for the two replies.
        assertEquals(2, server.state.table("forum.deleted-replies").size());
    }

    /** What the push SDK hands the app's manifest receivers when the user opens a notification. */
    private void notificationOpened(String extra) {
        // The package is set so that the app's manifest receivers get the broadcast; the payload
        // goes in the same extra the push SDK fills.
        app.sendBroadcast(new android.content.Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        idle();
    }

    private Map<String, Object> reply(Map<String, Object> topic, State.User from, String content) {
        Map<String, Object> reply = new java.util.LinkedHashMap<>();
        reply.put("id", server.state.nextId());
        reply.put("topicId", topic.get("id"));
        reply.put("replyUserId", from.id);
        reply.put("content", content);
        // -1L, the same value the reply screen launch in this file passes, as the id this reply
        // answers.
        reply.put("forReplyId", -1L);
        reply.put("replyTime", System.currentTimeMillis());
        // Added without touching the topic's replyNum, unlike a reply sent through the screen.
        server.state.table("forum.replies").add(reply);
        return reply;
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aTopicsAudioPlaysFromItsDetailAndPausesWhenTheHeadsetIsPulledOut() throws Exception {
        Map<String, Object> topic = topic(server, user, "Lesson 3: linking words", "Listen and repeat.");
        String audio = "http://audio.edu-platform.example/diantai/lesson3.mp3";
        // Robolectric's media player plays what it is told a source holds: here three minutes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(180000, 0));
        TopicDetailActivity detail = openTopicDetail(topic);

        // The page's play button calls the screen's script bridge.
        WebView page = detail.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        ((TopicDetailJsInterface) shadowOf(page).getJavascriptInterface("supportJs")).detailDiantaiAudioPlayClick(audio, "/pic/lesson3.jpg");
        idle();
        VoicePlayActivity play = next(VoicePlayActivity.class);
        // Not on Wi-Fi, the screen asks before it plays.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bangdialog_confirm_tv).performClick();
        await(() -> VoicePlayer.PlayerCompanion.getINSTANCE().getMediaPlayer() != null && VoicePlayer.PlayerCompanion.getINSTANCE().getMediaPlayer().isPlaying());
        assertEquals("Lesson 3: linking words", ((TextView) play.findViewById(R.id.tv_voiceplay_title)).getText().toString());
        await(() -> play.findViewById(R.id.sdv_playorpausebt).isSelected());
        await(() -> Integer.valueOf(1).equals(topic.get("listenNum")));
        // The progress ticks once a second while the audio plays.
        await(() -> VoicePlayer.PlayerCompanion.getINSTANCE().getTickCount() > 0);

        // ACTION_AUDIO_BECOMING_NOISY is what the system sends when a headset is pulled out.
        app.sendBroadcast(new android.content.Intent(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertTrue(!VoicePlayer.PlayerCompanion.getINSTANCE().getMediaPlayer().isPlaying());
        assertTrue(!play.findViewById(R.id.sdv_playorpausebt).isSelected());
        // Paused, it ticks no more.
        int ticks = VoicePlayer.PlayerCompanion.getINSTANCE().getTickCount();
        // 1.5 seconds is longer than a tick interval, so a still-running timer would change the
        // count.
        Thread.sleep(1500);
        idle();
        assertEquals(ticks, VoicePlayer.PlayerCompanion.getINSTANCE().getTickCount());
        // The player is a singleton; releasing it keeps it from playing into later tests.
        VoicePlayer.PlayerCompanion.getINSTANCE().release();
    }

    @Test
    @Config(shadows = ForumTestSupport.ShadowLoadedWebView.class)
    public void aTopicsAudioPausedOnItsPlayerPlaysOnWhenTappedAgain() throws Exception {
        // What an earlier player screen of this JVM may have left: the answer to its mobile-data question.
        com.evdanix.duiba.luntan.voiceplay.PlaybackState.INSTANCE.setAutoPlay(false);
        Map<String, Object> topic = topic(server, user, "Lesson 4: stress", "Listen and repeat.");
        String audio = "http://audio.edu-platform.example/diantai/lesson4.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(180000, 0));
        WebView page = openTopicDetail(topic).findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        ((TopicDetailJsInterface) shadowOf(page).getJavascriptInterface("supportJs")).detailDiantaiAudioPlayClick(audio, "/pic/lesson4.jpg");
        idle();
        View button = next(VoicePlayActivity.class).findViewById(R.id.sdv_playorpausebt);
        // The mobile-data question is answered with 是 before playback starts.
        OnScreen.tap(ForumTestSupport.dialogShowing("是").findViewById(R.id.bangdialog_confirm_tv));
        await(() -> VoicePlayer.PlayerCompanion.getINSTANCE().getMediaPlayer() != null && VoicePlayer.PlayerCompanion.getINSTANCE().getMediaPlayer().isPlaying());

        OnScreen.tap(button);
        // The first tap pauses at once: the button deselects and the player stops.
        assertTrue(!button.isSelected() && !VoicePlayer.PlayerCompanion.getINSTANCE().getMediaPlayer().isPlaying());
        // The button takes one tap in two seconds.
        for (int i = 0; i < 50 && !button.isSelected(); i++) {
            Thread.sleep(100);
            OnScreen.tap(button);
        }
        assertTrue(button.isSelected() && VoicePlayer.PlayerCompanion.getINSTANCE().getMediaPlayer().isPlaying());
        // Released for the same reason as in the previous audio test.
        VoicePlayer.PlayerCompanion.getINSTANCE().release();
    }

    @Test
    public void anAdvertsBannerInTheListOpensItsLinkInTheWebPage() throws Exception {
        Map<String, Object> ad = topic(server, user, "Spring course", "Now open.");
        ad.put("adImgUrl", "/ad/spring.png");
        ad.put("adLink", "www.edu-platform.example/spring");
        // Ad type 0 sends the banner's link to the plain web screen.
        ad.put("adType", 0);
        ForumHomeActivity home = openForumHome();
        await(() -> texts(home.getWindow().getDecorView()).contains("Spring course"));

        // The banner's image view, found in the row that holds its title, is what takes the click.
        ForumTestSupport.inRow(home.getWindow().getDecorView(), "Spring course", R.id.image).performClick();
        idle();
        WebActivity web = next(WebActivity.class);
        assertEquals("http://www.edu-platform.example/spring", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aPromotionBannerOpensItsPageSignedOnAndThePageCanOfferSharing() throws Exception {
        String link = "https://www.edu-platform.example/promo/summer";
        ForumHomeActivity home = homeWithPromotionBanner(link);

        ForumTestSupport.inRow(home.getWindow().getDecorView(), "Summer camp", R.id.image).performClick();
        idle();
        PromotionWebviewActivity promo = next(PromotionWebviewActivity.class);
        WebView page = promo.agentWeb.getWebCreator().getWebView();
        // The first URL loaded is checked, not the link itself, since a signed-in user goes
        // through sign-on first.
        String loaded = shadowOf(page).getLastLoadedUrl();
        // A signed-in user's page goes through the sign-on page, which sends the browser on to the link.
        assertTrue(loaded, loaded.contains("h5Login") && loaded.contains("r=" + java.net.URLEncoder.encode(link, "UTF-8")));

        View share = promo.findViewById(R.id.note_tv_right);
        ((PromotionJsInterface) shadowOf(page).getJavascriptInterface("supportJs")).setShare("{\"title\":\"Summer camp\",\"link\":\"" + link + "\"}");
        idle();
        assertEquals(View.VISIBLE, share.getVisibility());
    }

    @Test
    public void aPromotionBannerTappedOfflineShowsNoNetworkAndBackLeavesIt() throws Exception {
        ForumHomeActivity home = homeWithPromotionBanner("https://www.edu-platform.example/promo/summer");
        // A null active network makes the app see itself as offline.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);

        OnScreen.tap(ForumTestSupport.inRow(home.getWindow().getDecorView(), "Summer camp", R.id.image));
        idle();
        PromotionWebviewActivity promo = next(PromotionWebviewActivity.class);
        // Offline, the page shows the retry message instead of loading.
        assertTrue(texts(promo.getWindow().getDecorView()).contains("网络不可用，点击重试"));
        OnScreen.tap(promo.findViewById(R.id.iv_back));
        // The back button finishes the promotion screen even though nothing loaded.
        assertTrue(promo.isFinishing());
    }
}
