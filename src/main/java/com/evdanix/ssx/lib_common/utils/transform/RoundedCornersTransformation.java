/*
 * A Glide BitmapTransformation that center-crops an image to the target size and then passes it to
 * CornerRoundingUtils.roundCorners with a fixed pixel radius and four per-corner flags. The
 * instance holds only those five settings. equals, hashCode and the disk cache key are all derived
 * from them, so Glide treats any change in a setting as a different result.
 */
package com.evdanix.ssx.lib_common.utils.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * The ID bytes, encoded with the base class's CHARSET, begin the disk cache key ahead of the
     * radius and flags.
     */
    private static final String ID = "com.bumptech.glide.load.resource.bitmap.RoundedCorners";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;
    private final boolean roundTopLeft;
    private final boolean roundTopRight;
    private final boolean roundBottomRight;
    private final boolean roundBottomLeft;

    /**
     * @param radius 设置圆角的像素，必须大于0
     */
    public RoundedCornersTransformation(int radius) {
        // Rounds all four corners.
        this(radius, true, true, true, true);
    }

    public RoundedCornersTransformation(int radius, boolean roundTopLeft, boolean roundTopRight, boolean roundBottomRight, boolean roundBottomLeft) {
        // A radius of 0 or less throws IllegalArgumentException at construction, before any image
        // is processed.
        Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomRight = roundBottomRight;
        this.roundBottomLeft = roundBottomLeft;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping runs first, so the corners are rounded on the cropped output bitmap rather than
        // on the source.
        return CornerRoundingUtils.roundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight), radius, roundBottomLeft, roundTopLeft, roundTopRight, roundBottomRight);
    }

    @Override
    public boolean equals(Object o) {
        // Equality, hashCode and the disk cache key all depend on radius and the corner flags.
        // Instances with the same radius but different corner flags are treated by Glide's caches
        // as different transformations.
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return radius == other.radius
                    && roundTopLeft == other.roundTopLeft
                    && roundTopRight == other.roundTopRight
                    && roundBottomRight == other.roundBottomRight
                    && roundBottomLeft == other.roundBottomLeft;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the ID hash with radius and the corner flags, matching what equals compares.
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius,
                Util.hashCode(roundTopLeft, Util.hashCode(roundTopRight,
                        Util.hashCode(roundBottomRight, Util.hashCode(roundBottomLeft))))));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // The radius is written as 4 big-endian bytes, so 16 becomes 00 00 00 10. One byte per
        // flag follows, in the order top-left, top-right, bottom-right, bottom-left, which is the
        // same order hashCode combines them.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(radius).array();
        messageDigest.update(radiusData);
        messageDigest.update(new byte[] {
                (byte) (roundTopLeft ? 1 : 0),
                (byte) (roundTopRight ? 1 : 0),
                (byte) (roundBottomRight ? 1 : 0),
                (byte) (roundBottomLeft ? 1 : 0)});
    }
}
