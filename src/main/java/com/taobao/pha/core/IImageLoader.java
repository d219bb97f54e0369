package com.taobao.pha.core;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Image loading hook supplied by the host app; PHA core calls it for every remote image it shows.
 */
public interface IImageLoader {

  /**
   * Set bitmap to target ImageView
   * @param imageView
   * @param url        bitmap url
   */
  void setImageUrl(ImageView imageView, String url);

  /**
   * Set bitmap to target ImageView
   * @param imageView
   * @param url        bitmap url
   * @param imageQuality
   * @param imageStrategy
   */
  void setImageUrl(ImageView imageView, String url, ImageQuality imageQuality, ImageStrategy imageStrategy);

  /**
   * Image Strategy Object
   */
  class ImageStrategy {
    // image blur radius
    public int blurRadius;
    // is need image sharpen
    public boolean isSharpen;
    // image load listener
    public ImageListener listener;
    // image place holder url
    public String placeHolder;
  }

  /**
   * Image load callback listener
   */
  interface ImageListener {
     /**
      * The extras map holds weak references, so a listener must not assume the drawables are still
      * alive when it reads them.
      */
     void onImageFinish(String url, ImageView imageView, boolean isSuccess, Map<String, WeakReference<BitmapDrawable>> extras);
  }

  /**
   * Requested quality hint passed through to the loader; how each value maps to a concrete size is
   * up to the implementation.
   */
  enum ImageQuality {
    // original image
    ORIGINAL,
    // low quality image
    LOW,
    // normal quality image
    NORMAL,
    // high quality image
    HIGH,
    // auto detect image quality
    AUTO,
  }
}
