/*
 * Adapter for function navigation image tiles, capped at 2 rows when the SDK's app type is 24 and
 * at 3 otherwise. getItemViewType sends rows titled "吐槽" to a separate tucao layout, and
 * onCreateViewHolder inflates the matching holder. onBindItem then picks a placeholder drawable by
 * the holder type first and by the entity's content code second. Entities whose content equals
 * TYPE_103 or TYPE_104 get no image load. Every bound entity needs a non-null content, and every
 * counted entity needs a non-null title, or the equals calls throw.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.config.Constants;
import com.evdanix.video.utils.ImageLoader;
import com.evdanix.video.utils.VideoSdkManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 功能导航项
 */
public class FunctionNavigationAdapter extends BaseRecyclerAdapter<NavigatEntity,RecyclerView.ViewHolder> {

    private Context context;

    public FunctionNavigationAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        // For TYPE_103 and TYPE_104 entries nothing is loaded, so the holder keeps whatever image
        // it last showed.
        if(items.get(position).getContent().equals(Constants.TYPE_103)||items.get(position).getContent().equals(Constants.TYPE_104)){

        }else{
            // The holder type is checked before the content code, so a "吐槽" row uses the sple_6
            // placeholder even when its content is "106" or "107".
            if(holder instanceof TucaoViewHolder){
                TucaoViewHolder tHolder = (TucaoViewHolder) holder;
                // getWidth and getHeight return 0 until the view has been laid out, so a freshly
                // created holder passes 0 as its size. The same drawable serves as both the
                // placeholder and the failure image.
                ImageLoader.loadImage(context, tHolder.imageView, ImageLoader.toImageUri(items.get(position).getImageUrl()),tHolder.imageView.getWidth(),tHolder.imageView.getHeight(),
                        context.getResources().getDrawable(R.drawable.sple_6_3x),
                        context.getResources().getDrawable(R.drawable.sple_6_3x),false,0,0,0);
            }else if(items.get(position).getContent().equals("106")){
                NavigationViewHolder nHolder = (NavigationViewHolder) holder;
                ImageLoader.loadImage(context, nHolder.imageView, ImageLoader.toImageUri(items.get(position).getImageUrl()),nHolder.imageView.getWidth(),nHolder.imageView.getHeight(),
                        context.getResources().getDrawable(R.drawable.sple_1_3x),
                        context.getResources().getDrawable(R.drawable.sple_1_3x),false,0,0,0);
            }else if(items.get(position).getContent().equals("107")){
                NavigationViewHolder nHolder = (NavigationViewHolder) holder;
                ImageLoader.loadImage(context, nHolder.imageView, ImageLoader.toImageUri(items.get(position).getImageUrl()),nHolder.imageView.getWidth(),nHolder.imageView.getHeight(),
                        context.getResources().getDrawable(R.drawable.sple_3_3x),
                        context.getResources().getDrawable(R.drawable.sple_3_3x),false,0,0,0);
            }else {
                NavigationViewHolder nHolder = (NavigationViewHolder) holder;
                // Any other content code loads the URI in string form through the short overload,
                // with no placeholder or size passed.
                ImageLoader.loadImage(context, nHolder.imageView, ImageLoader.toImageUri(items.get(position).getImageUrl()).toString());
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = items.size();
        // For example, with 5 items app type 24 shows 2 rows and any other type shows 3; lists
        // shorter than the cap show every item.
        if(VideoSdkManager.getInstance().getVideoAppType()==24){
            if(count>2){
                return 2;
            }
        }else{
            if(count>3){
                return 3;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only an exact title match gives type 1; every other row is type 0.
        if(items.get(position).getTitle().equals("吐槽")){
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 falls to the tucao layout, which matches getItemViewType
        // returning only 0 or 1.
        if(viewType == 0){
            //加载自定义的布局文件
            View rowView = LayoutInflater.from(context).inflate(R.layout.video_item_functionnavigation, null);
            return new NavigationViewHolder(rowView);
        }else{
            //加载自定义的布局文件
            View rowView = LayoutInflater.from(context).inflate(R.layout.video_item_functiontucao, null);
            return new TucaoViewHolder(rowView);
        }
    }

    /**
     * Both holder classes look up the same id, sv_function, but in different inflated layouts.
     */
    class TucaoViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView imageView;
        public TucaoViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.sv_function);
        }
    }

    class NavigationViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView imageView;
        public NavigationViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView)itemView.findViewById(R.id.sv_function);
        }
    }
}
