/*
 * Plugs Glide into the image picker's ImageLoader interface and loads local file paths through
 * file URIs with full disk caching.
 */
package obbedex.data.sency.obbedex.collage;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

import obbedex.data.sency.obbedex.R;

public class GlideImageLoader implements ImageLoader {


    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Grid thumbnails show ic_default_image while loading and on failure. The path must be a
        // filesystem path because it is wrapped in a File.
        Glide.with(activity)                             //配置上下文
            .load(Uri.fromFile(new File(path)))      //设置图片路径
            .error(R.drawable.ic_default_image)           //设置错误图片
            .placeholder(R.drawable.ic_default_image)     //设置占位图片
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // Unlike the grid load, the preview load sets no placeholder or error image.
        Glide.with(activity)                             //配置上下文
            .load(Uri.fromFile(new File(path)))      //设置图片路径
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //这里是清除缓存的方法,根据需要自己实现
    }

}
