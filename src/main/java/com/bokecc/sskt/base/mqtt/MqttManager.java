/*
 * Keeps at most one Paho MqttAsyncClient per process, held by a lazily created singleton.
 * creatConnect replaces any client, connects asynchronously with automatic reconnect and a clean
 * session, and subscribes to the room id once the connect succeeds; incoming messages and
 * connection events go to the caller's MqttCallbackExtended. publish sends only while connected,
 * and release disconnects and closes. The three public methods lock the same instance so they do
 * not interleave, but the connect listener runs later on a Paho thread.
 */
package com.bokecc.sskt.base.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The room's MQTT channel: one connection to the room's message server, subscribed to the room's
 * topic (its room id); room sync messages are published to the same topic.
 */
public class MqttManager {
    private static MqttManager instance;
    private MqttAsyncClient client;

    public static synchronized MqttManager getInstance() {
        if (instance == null) {
            instance = new MqttManager();
        }
        return instance;
    }

    /**
     * Connects with the room token as password; a connection there already is closed first. A room
     * whose login named no message server (mq_token is optional) gets no connection.
     */
    public synchronized void creatConnect(String serverUri, final String roomId, String token, MqttCallbackExtended callback) {
        release();
        if (serverUri == null) {
            return;
        }
        try {
            // A fresh random client id each time, so a new connection is never mistaken for an old
            // client's session; MemoryPersistence keeps in-flight QoS state in memory only.
            client = new MqttAsyncClient(serverUri, "android-" + UUID.randomUUID(), new MemoryPersistence());
            client.setCallback(callback);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setAutomaticReconnect(true);
            options.setCleanSession(true);
            // The room id serves as the user name here and as the topic below.
            options.setUserName(roomId);
            if (token != null) {
                options.setPassword(token.toCharArray());
            }
            // Captured so the listener subscribes on the client it connected, even if a later
            // creatConnect has already put a newer client in the field.
            final MqttAsyncClient connecting = client;
            connecting.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    try {
                        // Subscribes at QoS 1. This runs only after the first connect; reconnects
                        // made by automatic reconnect are reported to the callback's
                        // connectComplete instead.
                        connecting.subscribe(roomId, 1);
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    exception.printStackTrace();
                }
            });
        } catch (MqttException | IllegalArgumentException e) {
            e.printStackTrace();
            // With no client left, publish and release return at once until the next creatConnect.
            client = null;
        }
    }

    public synchronized void publish(String roomId, String message) {
        // Messages sent while not connected, including while automatic reconnect is retrying, are
        // dropped rather than queued.
        if (client == null || !client.isConnected()) {
            return;
        }
        try {
            client.publish(roomId, new MqttMessage(message.getBytes(StandardCharsets.UTF_8)));
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public synchronized void release() {
        if (client == null) {
            return;
        }
        try {
            if (client.isConnected()) {
                client.disconnect();
            }
            // close runs even when the client was not connected. If disconnect or close throws,
            // the client is still dropped below, so the next creatConnect starts fresh.
            client.close();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        client = null;
    }
}
