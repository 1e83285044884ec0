/*
 * ImageView used as a loading indicator. Each constructor loads an animation resource and gives it
 * a linear interpolator. showLoading makes the view visible and starts that animation; hideLoading
 * removes the view from layout and clears it.
 */
package duia.cmic.sso.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import duia.cmic.sso.sdk.utils.ResourceUtils;

public class LoadingImageView
  extends ImageView
{
  private Animation animation = null;
  private LinearInterpolator interpolator = null;
  
  public LoadingImageView(Context context)
  {
    super(context);
    initAnimation();
  }
  
  public LoadingImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initAnimation();
  }
  
  public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    initAnimation();
  }
  
  protected void initAnimation()
  {
    // The animation id is looked up by resource name at runtime. LinearInterpolator keeps the rate
    // constant over each cycle.
    this.animation = AnimationUtils.loadAnimation(getContext(), ResourceUtils.getResourceId(getContext(), "umcsdk_anim_loading"));
    this.interpolator = new LinearInterpolator();
    this.animation.setInterpolator(this.interpolator);
  }
  
  public void showLoading()
  {
    // hideLoading uses View.GONE, which also frees the layout space.
    setVisibility(View.VISIBLE);
    startAnimation(this.animation);
  }
  
  public void hideLoading()
  {
    setVisibility(View.GONE);
    // clearAnimation stops the animation started by showLoading.
    clearAnimation();
  }
}
