/*
 * Owns a single PeerConnectionFactory, created in the constructor right after the library's global
 * initialisation. Each create method forwards to that factory. createVideoSource is the bridge to
 * CameraCapturer and passes on its wrapped IcsVideoCapturer. Callers typically build a source
 * first and then a track from it, add tracks to a stream from createMediaStream, and open
 * connections with createPeerConnection.
 */
package com.example.rtc;

import android.content.Context;

import java.util.List;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class RtcFactory {

    private PeerConnectionFactory factory = null;

    public RtcFactory(Context context, int mode) {
        // PeerConnectionFactory.initialize must run before any PeerConnectionFactory is
        // constructed, so these two steps cannot be swapped.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions());
        // Default Options are used, so no factory settings are overridden.
        factory = new PeerConnectionFactory(new PeerConnectionFactory.Options());
    }

    public MediaStream createMediaStream(String mediaId) {
        if (factory == null) {
            throw new NullPointerException();
        }
        return factory.createLocalMediaStream(mediaId);
    }

    /**
     * A null capturer fails with NullPointerException when getCapturer is called.
     */
    public VideoSource createVideoSource(CameraCapturer capturer) {
        if (factory == null) {
            throw new NullPointerException();
        }
        return factory.createVideoSource(capturer.getCapturer());
    }

    /**
     * The source is expected to come from createVideoSource; id is the name the new track carries.
     */
    public VideoTrack createVideoTrack(String id, VideoSource source) {
        if (factory == null) {
            throw new NullPointerException();
        }
        return factory.createVideoTrack(id, source);
    }

    /**
     * This takes org.webrtc MediaConstraints, not the com.intel MediaConstraints that
     * CameraCapturer uses.
     */
    public AudioSource createAudioSource(MediaConstraints constraints) {
        if (factory == null) {
            throw new NullPointerException();
        }
        return factory.createAudioSource(constraints);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        if (factory == null) {
            throw new NullPointerException();
        }
        return factory.createAudioTrack(id, source);
    }
    /**
     * The ICE server list, constraints and observer are handed to the factory unchanged, and the
     * observer receives that connection's events.
     */
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> list, MediaConstraints constraints,
                              PeerConnection.Observer observer){
        if (factory == null) {
            throw new NullPointerException();
        }
        return factory.createPeerConnection(list, constraints, observer);
    }
}
