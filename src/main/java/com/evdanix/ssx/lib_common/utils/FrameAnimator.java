/*
 * Plays frame-by-frame animations from an XML resource of item tags into an ImageView using
 * RxJava. loadFrames reads each item's raw image bytes and duration on an io thread. playFrames
 * then emits one frame per tick: it decodes the current bitmap on the main thread, drops the
 * previous one, and pre-decodes the next on an io thread. The single shared instance keeps one
 * running Disposable per resource id, so starting the same resource again cancels the earlier
 * playback first.
 */
package com.evdanix.ssx.lib_common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.widget.ImageView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.xmlpull.v1.XmlPullParserException;

public class FrameAnimator {

    public static FrameAnimator getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * With the holder-class idiom, the instance is created when getInstance first touches this
     * class, and class initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final FrameAnimator instance = new FrameAnimator();
    }

    /**
     * Maps a drawable resource id to the subscription currently playing it. An entry is removed
     * when its playback ends or is replaced.
     */
    private SparseArray<Disposable> disposables = new SparseArray<>();

    /**
     * 播放Drawable（每帧图片的）资源中存放的图片合集
     */
    public Disposable playFrames(int drawableRes, final ImageView imageView, final boolean repeat) {

        // Cancels any playback of the same resource before starting a new one, so the earlier
        // stream stops writing frames into its view.
        Disposable pre = disposables.get(drawableRes);
        if (pre != null) {
            disposables.remove(drawableRes);
            pre.dispose();
        }

        final int key = drawableRes;
        // A one-element array lets the doFinally callback, built before subscribe returns, see the
        // Disposable that is assigned after it.
        final Disposable[] holder = new Disposable[1];
        Disposable disposable = Observable
                .just(drawableRes)
                .map(new Function<Integer, ArrayList<Frame>>() {
                    @Override
                    public ArrayList<Frame> apply(Integer integer) throws Exception {
                        return loadFrames(integer, imageView.getContext());
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<ArrayList<Frame>, ObservableSource<Frame>>() {
                    @Override
                    public ObservableSource<Frame> apply(final ArrayList<Frame> frames) throws Exception {
                        // The interval fires at once and then every first-frame duration, and
                        // every frame uses that period. take emits indices 0 to size-1 once, so 5
                        // frames give ticks 0 to 4. An empty list makes frames.get(0) throw, which
                        // ends the stream in the error consumer.
                        Observable<Frame> frameObservable = Observable
                                .interval(0, frames.get(0).duration, TimeUnit.MILLISECONDS)
                                .take(frames.size())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Function<Long, Frame>() {
                                    @Override
                                    public Frame apply(Long aLong) throws Exception {
                                        Frame frame = frames.get(aLong.intValue());
                                        // Releases the previous frame's bitmap to bound memory.
                                        // Because the test is i > 0, frame 0 keeps its drawable,
                                        // so on repeat it is shown again without decoding.
                                        int i = frame.index - 1;
                                        if (i > 0) {
                                            Frame pre = frames.get(i);
                                            pre.drawable = null;
                                            pre.loaded = false;
                                        }
                                        // Decodes here only when the io-side prefetch has not
                                        // already loaded this frame, as happens for the first
                                        // frame.
                                        if (!frame.loaded) {
                                            Resources resources = imageView.getContext().getResources();
                                            frame.drawable = new BitmapDrawable(resources, BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length));
                                            frame.loaded = true;
                                        }
                                        return frame;
                                    }
                                })
                                .observeOn(Schedulers.io())
                                .doAfterNext(new Consumer<Frame>() {
                                    @Override
                                    public void accept(Frame frame) throws Exception {
                                        int i = frame.index + 1;
                                        if (i < frames.size()) {
                                            Frame pre = frames.get(i);
                                            Resources resources = imageView.getContext().getResources();
                                            pre.drawable = new BitmapDrawable(resources, BitmapFactory.decodeByteArray(pre.data, 0, pre.data.length));
                                            pre.loaded = true;
                                        }
                                    }
                                });

                        // repeat resubscribes to the finite sequence and restarts at index 0, so
                        // playback loops until it is disposed.
                        if (repeat) {
                            return frameObservable.repeat();
                        } else {
                            return frameObservable;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (disposables.get(key) == holder[0]) {
                            disposables.remove(key);
                        }
                    }
                })
                .subscribe(new Consumer<Frame>() {
                    @Override
                    public void accept(Frame frame) throws Exception {
                        imageView.setImageDrawable(frame.drawable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        holder[0] = disposable;
        disposables.put(drawableRes, disposable);
        return disposable;
    }

    /**
     * Walks the compiled XML once and creates a Frame with index 0, 1, 2 and so on for each item
     * tag, in document order. Each image is read fully into memory. A parse or read error stops
     * the walk and returns the frames collected so far.
     */
    private ArrayList<Frame> loadFrames(int drawableRes, Context context) {
        ArrayList<Frame> drawables = new ArrayList<>();
        XmlResourceParser xml = context.getResources().getXml(drawableRes);
        try {
            int eventType = xml.getEventType();
            int index = 0;
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlResourceParser.START_TAG: {
                        String name = xml.getName();
                        if (name.equals("item")) {
                            byte[] array = null;
                            // The duration is 1000 ms when the item has no duration attribute or
                            // its value is not an int.
                            int duration = 1000;
                            for (int c = 0; c < xml.getAttributeCount(); c++) {
                                String attributeName = xml.getAttributeName(c);
                                if (attributeName.equals("drawable")) {
                                    String attributeValue = xml.getAttributeValue(c);
                                    // A compiled reference reads as '@' followed by the decimal
                                    // id, so "@12345" becomes resource id 12345.
                                    int rId = Integer.parseInt(attributeValue.substring(1));
                                    InputStream inputStream = context.getResources().openRawResource(rId);
                                    array = IOUtils.toByteArray(inputStream);
                                } else if (attributeName.equals("duration")) {
                                    duration = xml.getAttributeIntValue(c, 1000);
                                }
                            }
                            Frame frame = new Frame();
                            frame.data = array;
                            frame.duration = duration;
                            frame.index = index;
                            drawables.add(frame);
                            index++;
                        }
                        break;
                    }
                }
                eventType = xml.next();
            }
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
        return drawables;
    }

    /**
     * The raw bytes stay for the whole playback, while drawable and loaded change as frames are
     * decoded and released on different threads.
     */
    public static class Frame {
        Drawable drawable;
        byte[] data;
        int duration;
        int index;
        boolean loaded = false;
    }
}
