/*
 * Horizontal-list adapter that shows advertising banners as rounded images and opens the matching
 * advertisement on tap. The banner list is owned by the adapter and replaced only through
 * setBanners, which redraws every row. Each bind loads the image with Glide, using a corner radius
 * fixed at construction. It hands the tapped item and the stored sourceType to SkuSwitchHelper.
 */
package com.evdanix.app.net.school.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evdanix.app.duiacommon.bean.AdvertisingVo;
import com.evdanix.app.duiacommon.helper.ImageUrlBuilder;
import com.evdanix.app.duiacommon.helper.SkuSwitchHelper;
import com.evdanix.app.net.school.R;
import com.evdanix.ssx.lib_common.utils.transform.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class ActivityBannerAdapter extends RecyclerView.Adapter {
    private Context context;
    private int cornerRadius;
    /**
     * The adapter's own list: setBanners copies into it rather than keeping the caller's
     * reference.
     */
    private List<AdvertisingVo> banners = new ArrayList<>();
    private int sourceType;

    public ActivityBannerAdapter(Context context, int cornerRadius, int sourceType) {
        this.context = context;
        this.cornerRadius = cornerRadius;
        this.sourceType = sourceType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_* attributes on the item layout's root are not applied.
        return new ActivityBannerViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.sch_item_activity_banner, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ActivityBannerViewHolder viewHolder = (ActivityBannerViewHolder) holder;
        final AdvertisingVo advertising = banners.get(position);

        // Options are rebuilt on each bind from cornerRadius. A failed load shows the default
        // picture instead of the banner.
        com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCornersTransformation(cornerRadius));
        Glide.with(viewHolder.bannerImage)
                .load(ImageUrlBuilder.buildImageUrl(advertising.getImage()))
                .error(R.drawable.sch_ic_picture_default)
                .apply(options)
                .into(viewHolder.bannerImage);

        // The listener is set again on every bind, so a recycled row opens the banner it currently
        // shows.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View v) {
                SkuSwitchHelper.handleAdvertising(context, advertising, sourceType);
            }
        });

    }

    public void setBanners(List<AdvertisingVo> banners) {
        // A null list keeps the current banners. An empty list clears every row.
        if (banners == null){
            return;
        }
        this.banners.clear();
        this.banners.addAll(banners);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    public class ActivityBannerViewHolder extends RecyclerView.ViewHolder{
        public View root;
        public ImageView bannerImage;
        public ActivityBannerViewHolder(@NonNull View itemView) {
            super(itemView);
            this.root = itemView;
            this.bannerImage = itemView.findViewById(R.id.sch_activity_banner_img);
        }
    }
}
