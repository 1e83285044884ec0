package com.bokecc.sskt.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCStream;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.util.CCInteractSDK;
import com.intel.webrtc.base.ActionCallback;
import com.intel.webrtc.base.IcsError;
import com.intel.webrtc.base.IcsVideoCapturer;
import com.intel.webrtc.base.LocalStream;
import com.intel.webrtc.base.MediaConstraints;
import com.intel.webrtc.conference.ConferenceClient;
import com.intel.webrtc.conference.ConferenceClientConfiguration;
import com.intel.webrtc.conference.ConferenceInfo;
import com.intel.webrtc.conference.Participant;
import com.intel.webrtc.conference.Publication;
import com.intel.webrtc.conference.RemoteStream;

import io.socket.client.Socket;
import okhttp3.OkHttpClient;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/** A student's class through CCAtlasClient.getInstance(): the room API on the stand-in server, the media on the stand-in conference. */
@RunWith(RobolectricTestRunner.class)
public class CCAtlasClientRoomTest {
    /**
     * The same account goes to both login and join in every call here.
     */
    private static final String ACCOUNT = "A1C2";
    private StandInServer server;
    /**
     * The same map the sdk.rooms table holds, so a change made in a test after openClass, such as
     * setting live to false, reaches the server.
     */
    private Map<String, Object> room;
    private CCAtlasClient client;
    /** The chat socket's HTTP client (engine.io long-polling), so the test sees its requests end. */
    private final OkHttpClient chatHttp = new OkHttpClient();

    @Before
    public void openClass() throws Exception {
        server = StandInServer.start();
        // Routes every engine.io socket's requests through chatHttp, so closeClass can count its
        // running calls. This must be set before any join opens the chat socket.
        io.socket.engineio.client.Socket.setDefaultOkHttpCallFactory(chatHttp);
        room = new LinkedHashMap<>();
        room.put("roomid", "R" + server.state.nextId());
        room.put("name", "初级会计 第3讲");
        room.put("password", "talker-pass");
        // live true lets publish through; the test that expects code 262 sets it to false before
        // joining.
        room.put("live", true);
        room.put("liveid", "L7");
        server.state.table("sdk.rooms").add(room);
        // The SDK is initialised only when no instance exists yet, so a later test in the same JVM
        // reuses the first one.
        if (CCInteractSDK.getInstance() == null) CCInteractSDK.init(RuntimeEnvironment.getApplication(), false);
        client = CCAtlasClient.getInstance();
    }

    @After
    public void closeClass() {
        try {
            // A publish's stats task ticks on the client's Timer until cancelled (releaseAll leaves it); its minute upload would reach a later test's looper.
            TimerTask stats = ReflectionHelpers.getField(client, "statsTimerTask");
            if (stats != null) stats.cancel();
            client.releaseAll();
            // The closed chat socket's last requests (its goodbye, its last poll) end on this test's stand-in, not the next test's.
            eventually(() -> chatHttp.dispatcher().runningCallsCount() == 0);
        } finally {
            // Done in finally, so a failed release or a timeout still resets the default HTTP
            // client and still stops the server.
            io.socket.engineio.client.Socket.setDefaultOkHttpCallFactory(null);
            server.stop();
        }
    }

    @Test
    public void loginWithTheRoomPasswordThenJoinEntersTheRoomAsTalker() {
        CCInteractBean bean = joinAsTalker();

        // Login creates the only session row here, so index 0 is the talker's; join marks it
        // joined.
        Map<String, Object> session = server.state.table("sdk.sessions").get(0);
        assertEquals(true, session.get("joined"));
        assertEquals(room.get("roomid"), client.getRoomId());
        assertEquals("初级会计 第3讲", bean.getRoom().getRoomName());
        assertEquals("小明", bean.getUserName());
        assertEquals(session.get("userId"), client.getUserIdInPusher());
        // Role 1 is the role joinAsTalker passes to login.
        assertEquals(1, client.getRole());
    }

    @Test
    public void aWrongRoomPasswordIsRefusedAndNoSessionOpens() {
        // Same room and account as joinAsTalker, but with guess instead of the room row's
        // password.
        String failure = CCAtlasClientRoomTest.<String>failureOf(callback -> client.login((String) room.get("roomid"), ACCOUNT, 1, "小明", "guess", callback));

        // failureOf joins the code and the message with a space, so code 260 and its message give
        // this text.
        assertEquals("260 密码错误", failure);
        assertTrue(server.state.table("sdk.sessions").isEmpty());
    }

    @Test
    public void publishingBeforeTheClassIsLiveIsRefusedAndNothingReachesTheRoom() throws Exception {
        room.put("live", false);
        joinAsTalker();
        client.createLocalStream(RuntimeEnvironment.getApplication(), 1, true);

        String failure = CCAtlasClientRoomTest.<Void>failureOf(callback -> client.publish(false, callback));

        assertEquals("262 Live does not start", failure);
        // An empty sdk.streams shows the refused publish added no stream to the room.
        assertTrue(server.state.table("sdk.streams").isEmpty());
    }

    @Test
    public void theRoomsUserCountReachesTheRegisteredListenerOverTheChatSocketInClassThenAudienceOrder() {
        // Two auditor sessions, already joined to this room, go straight into the table without a
        // login; they make up the audience count.
        for (int auditor = 0; auditor < 2; auditor++) {
            Map<String, Object> watching = new LinkedHashMap<>();
            watching.put("roomid", room.get("roomid"));
            watching.put("role", "auditor");
            watching.put("joined", true);
            server.state.table("sdk.sessions").add(watching);
        }
        // -1 marks "no call yet". Only counts[0] is waited on, because one callback writes both
        // slots.
        int[] counts = {-1, -1};
        client.setOnUserCountUpdateListener((classCount, audienceCount) -> {
            counts[0] = classCount;
            counts[1] = audienceCount;
        });

        joinAsTalker();

        eventually(() -> counts[0] >= 0);
        // Class count 1 is the talker who joined; audience count 2 is the two auditor rows.
        assertArrayEquals(new int[]{1, 2}, counts);
    }

    @Test
    public void publishedCameraReachesTheRoomAndTheTeachersStreamIsSubscribed() throws Exception {
        CCInteractBean bean = joinAsTalker();
        ConferenceClient teacher = teacherInMediaRoom();
        // A thread-safe list, because the conference observer may add from another thread while
        // eventually reads it here.
        List<RemoteStream> teacherSees = new CopyOnWriteArrayList<>();
        teacher.addObserver(new ConferenceClient.ConferenceClientObserver() {
            public void onStreamAdded(RemoteStream remoteStream) {
                teacherSees.add(remoteStream);
            }

            public void onParticipantJoined(Participant participant) {
            }

            public void onMessageReceived(String message, String from, String to) {
            }

            public void onServerDisconnected() {
            }
        });
        client.createLocalStream(RuntimeEnvironment.getApplication(), 1, true);

        CCAtlasClientRoomTest.<Void>await(callback -> client.publish(false, callback));

        // Read once publish has succeeded; the stream the teacher sees must carry this id.
        String published = client.getLocalStreamId();
        // The media room tells the teacher once the publish has answered the student's side.
        eventually(() -> !teacherSees.isEmpty());
        assertEquals(published, teacherSees.get(0).id());
        // The stream's userid attribute carries the student's user id from the join.
        assertEquals(bean.getUserId(), teacherSees.get(0).getAttributes().get("userid"));
        // contains compares maps by equality, so the recorded row must hold exactly roomid, userid
        // and streamid with these values.
        eventually(() -> server.state.table("sdk.streams").contains(stream(bean.getUserId(), published)));

        AtomicReference<SubscribeRemoteStream> offered = new AtomicReference<>();
        // Registered before the teacher publishes, so the offer of the teacher's stream is caught
        // in offered.
        client.setOnNotifyStreamListener(new OnNotifyStreamListener() {
            public void onStreamAllowSub(SubscribeRemoteStream stream) {
                offered.set(stream);
            }

            public void onStreamRemoved(SubscribeRemoteStream stream) {
            }
        });
        LocalStream camera = new LocalStream(new IcsVideoCapturer(MediaConstraints.VideoTrackConstraints.create(true)),
                new MediaConstraints.AudioTrackConstraints());
        // userid is what the subscribed stream's user id is read back from.
        Map<String, String> attributes = new HashMap<>();
        attributes.put("userid", "teacher-1");
        attributes.put("video", "true");
        attributes.put("audio", "true");
        camera.setAttributes(attributes);
        teacher.publish(camera, null, new ActionCallback<Publication>() {
            public void onSuccess(Publication publication) {
            }

            public void onFailure(IcsError error) {
                fail(error.errorMessage);
            }
        });
        CCStream subscribed = await(callback -> {
            try {
                // SubscribeStream declares a checked exception; wrapping it in an AssertionError
                // fails the test with it.
                client.SubscribeStream(offered.get().getRemoteStream(), callback);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        assertEquals(camera.id(), subscribed.getStreamId());
        assertEquals("teacher-1", subscribed.getUserid());
        // The subscription is recorded under the student's user id and the teacher's stream id.
        eventually(() -> server.state.table("sdk.subscriptions").contains(stream(bean.getUserId(), camera.id())));
    }

    @Test
    public void leavingTheRoomTakesTheStudentOutOfTheMediaRoom() {
        joinAsTalker();
        ConferenceClient teacher = teacherInMediaRoom();
        // The student is the only participant in the teacher's view, so index 0 is the student.
        Participant student = teacher.info().getParticipants().get(0);
        AtomicBoolean left = new AtomicBoolean();
        // The lambda is the participant's observer callback; it only records that it fired.
        student.addObserver(() -> left.set(true));

        CCAtlasClientRoomTest.<Void>await(callback -> client.leave(callback));

        assertTrue(left.get());
        assertTrue(teacher.info().getParticipants().isEmpty());
        // Leaving also clears the client's room id.
        assertNull(client.getRoomId());
    }

    private CCInteractBean joinAsTalker() {
        // Login answers with a session id, which join then takes along with the same account.
        String sessionId = await(callback -> client.login((String) room.get("roomid"), ACCOUNT, 1, "小明", "talker-pass", callback));
        CCInteractBean bean = await(callback -> client.join(sessionId, ACCOUNT, "cn", false, callback));
        // The join opens the room's chat socket on a thread of its own; once it is connected, leaving closes it
        // (a socket opened after the leave would live on into the next test and reach its stand-in).
        eventually(() -> {
            Socket chat = ReflectionHelpers.getField(client, "mSocket");
            return chat != null && chat.connected();
        });
        return bean;
    }

    /** The teacher's side of the class: a conference client joined with the room's token. */
    private ConferenceClient teacherInMediaRoom() {
        ConferenceClient teacher = new ConferenceClient(ConferenceClientConfiguration.builder().build());
        // The token is read from the room row. A failed join fails the test, a successful one
        // needs no action, and the method returns without waiting for either.
        teacher.join((String) room.get("atlasToken"), new ActionCallback<ConferenceInfo>() {
            public void onSuccess(ConferenceInfo info) {
            }

            public void onFailure(IcsError error) {
                fail(error.errorMessage);
            }
        });
        return teacher;
    }

    private Map<String, Object> stream(String userId, String streamId) {
        Map<String, Object> stream = new LinkedHashMap<>();
        stream.put("roomid", room.get("roomid"));
        stream.put("userid", userId);
        stream.put("streamid", streamId);
        return stream;
    }

    @SuppressWarnings("unchecked")
    private static <T> T await(Consumer<CCAtlasCallBack<T>> call) {
        Object[] outcome = settle(call);
        // Any failure ends the test with its code and message. Otherwise outcome[0] is cast to T
        // unchecked, so a wrong T only shows where the caller uses the value.
        if (outcome[1] != null) fail((String) outcome[1]);
        return (T) outcome[0];
    }

    /** The "code message" the call fails with. */
    private static <T> String failureOf(Consumer<CCAtlasCallBack<T>> call) {
        Object[] outcome = settle(call);
        // Fails with the message "succeeded" when the call did not fail.
        assertNotNull("succeeded", outcome[1]);
        return (String) outcome[1];
    }

    /** {value, null} on success, {null, "code message"} on failure. */
    private static <T> Object[] settle(Consumer<CCAtlasCallBack<T>> call) {
        AtomicReference<Object[]> outcome = new AtomicReference<>();
        call.accept(new CCAtlasCallBack<T>() {
            public void onSuccess(T value) {
                // compareAndSet keeps only the first outcome, so a callback that fires again, or
                // fires both ways, cannot change the result.
                outcome.compareAndSet(null, new Object[]{value, null});
            }

            public void onFailure(int errorCode, String errorMessage) {
                // For example, code 260 gives "260 " followed by errorMessage.
                outcome.compareAndSet(null, new Object[]{null, errorCode + " " + errorMessage});
            }
        });
        // Waits at most eventually's ten seconds, running the main looper so callbacks posted
        // there can deliver the outcome.
        eventually(() -> outcome.get() != null);
        return outcome.get();
    }

    /** Runs the main looper until the condition holds; the SDK's requests answer on OkHttp's threads. */
    private static void eventually(BooleanSupplier condition) {
        // The deadline is 10000 ms from now. The condition is checked first, so one already true
        // returns without running the looper.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails with "timed out" once the deadline has passed and the condition is still
            // false.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Runs the tasks queued on the main looper, then sleeps 10 ms so threads answering
            // requests get time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
