/*
 * Works out the size a video view should take during layout, from the parent's measure specs, the
 * video's pixel size, its sample aspect ratio and an aspect mode. Callers set the video size, the
 * sample aspect ratio and the mode, then call doMeasure from the view's measure pass and read the
 * result with getMeasuredWidth and getMeasuredHeight. The result holds until the next doMeasure.
 * Going by the inline comments, the mode values are 0 fit, 1 fill, 2 wrap, 3 match parent, 4 for
 * 16:9 and 5 for 4:3.
 */
package com.evdanix.video.ijk;

import android.view.View;

import java.lang.ref.WeakReference;

public final class MeasureHelper {
    private WeakReference<View> mWeakView;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Sample aspect ratio parts; a zero in either leaves the display ratio as the plain pixel
     * ratio.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;
    private int mVideoRotationDegree;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    private int aspectRatioMode = 0; // 默认 FIT_PARENT
    public MeasureHelper(View view) {
        mWeakView = new WeakReference<View>(view);
    }

    /**
     * While either size is 0, doMeasure keeps the default sizes it takes from the specs.
     */
    public void setVideoSize(int width,int height){
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setVideoSampleAspectRatio(int videoSarNum,int videoSarDen){
        mVideoSarNum = videoSarNum;
        mVideoSarDen = videoSarDen;
    }

    public void doMeasure(int widthMeasureSpec,int heightMeasureSpec){
        if(mVideoRotationDegree == 90 || mVideoRotationDegree == 270){
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }
        // These starting values come from getDefaultSize, which returns the spec's size for
        // AT_MOST and EXACTLY and the video size for UNSPECIFIED. They stand while the video size
        // is still unknown.
        int width = View.getDefaultSize(mVideoWidth,widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight,heightMeasureSpec);
        if(aspectRatioMode == 3){ // match parent
            width = widthMeasureSpec;
            height = heightMeasureSpec;
        }else if(mVideoWidth>0&&mVideoHeight>0){
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // The aspect mode only takes part when both dimensions are bounded above; the other
            // branches keep the video's own ratio.
            if(widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST){
                float specAspectRatio = (float)widthSpecSize / (float)heightSpecSize;
                float displayAspectRatio;
                switch (aspectRatioMode){
                    case 4: // 16:9
                        displayAspectRatio = 16.0f / 9.0f;
                        if(mVideoRotationDegree==90||mVideoRotationDegree==270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    case 5: // 4:3
                        displayAspectRatio = 4.0f / 3.0f;
                        if(mVideoRotationDegree==90||mVideoRotationDegree==270)
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        break;
                    default:
                        // Example: a 720x576 video with sample ratio 16:15 gives 1.25 * 16 / 15,
                        // about 1.333.
                        displayAspectRatio = (float)mVideoWidth / (float)mVideoHeight;
                        if(mVideoSarNum > 0 && mVideoSarDen > 0)
                            displayAspectRatio = displayAspectRatio * mVideoSarNum / mVideoSarDen;
                        break;
                }
                // Example: spec 1080x1920 and video 1920x1080 give about 1.778 against 0.5625, so
                // the video is wider than the space.
                boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                switch (aspectRatioMode){
                    case 0: // fit parent
                    case 4:
                    case 5:
                        // Fit: the tighter side takes the full spec size. In the example, width is
                        // 1080 and height is 1080 / 1.778, truncated to 607.
                        if(shouldBeWider){
                            width = widthSpecSize;
                            height = (int)(width / displayAspectRatio);
                        }else {
                            height = heightSpecSize;
                            width = (int)(height * displayAspectRatio);
                        }
                        break;
                    case 1: // fill parent
                        // Fill: the other side takes the full spec size and the first side
                        // overflows it; the example gives height 1920 and width 3413.
                        if(shouldBeWider){
                            height = heightSpecSize;
                            width = (int)(height * displayAspectRatio);
                        }else {
                            width = widthSpecSize;
                            height = (int)(width / displayAspectRatio);
                        }
                        break;
                    case 2: // wrap content
                    default:
                        // Wrap, and any mode value not named above: like fit, but never larger
                        // than the video itself. The example gives 1080 by 607, since 1080 is
                        // below 1920.
                        if(shouldBeWider){
                            width = Math.min(mVideoWidth, widthSpecSize);
                            height = (int)(width / displayAspectRatio);
                        }else {
                            height = Math.min(mVideoHeight, heightSpecSize);
                            width = (int)(height * displayAspectRatio);
                        }
                        break;
                }
            }else if(widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY){
                width = widthSpecSize;
                height = heightSpecSize;
                // Ratios are compared by cross-multiplying integers. With 1080x1920 and a
                // 1920x1080 video, 1920*1920 exceeds 1080*1080, so height shrinks to
                // 1080*1080/1920 = 607.
                if(mVideoWidth * height < width * mVideoHeight)
                    width = height * mVideoWidth / mVideoHeight;
                else if(mVideoWidth * height > width * mVideoHeight)
                    height = width * mVideoHeight / mVideoWidth;
            }else if(widthSpecMode == View.MeasureSpec.EXACTLY){
                width = widthSpecSize;
                // Height follows the video ratio and is then clamped to an AT_MOST bound without
                // recomputing width.
                height = width * mVideoHeight / mVideoWidth;
                if(heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize)
                    height = heightSpecSize;
            }else if(heightSpecMode == View.MeasureSpec.EXACTLY){
                height = heightSpecSize;
                width = height * mVideoWidth / mVideoHeight;
                if(widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize)
                    width = widthSpecSize;
            }else {
                // neither the width nor the height are fixed by the spec;
                // try to use actual video size
                width = mVideoWidth;
                height = mVideoHeight;
                // Height is fitted first and width second, so a video larger in both directions
                // ends up within both bounds.
                if(heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize){
                    // scale down to fit height
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if(widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize){
                    // scale down to fit width
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    public int getMeasuredWidth(){
        return mMeasuredWidth;
    }

    public int getMeasuredHeight(){
        return mMeasuredHeight;
    }

    public void setAspectRatioMode(int aspectRatioMode){
        this.aspectRatioMode = aspectRatioMode;
    }
}
