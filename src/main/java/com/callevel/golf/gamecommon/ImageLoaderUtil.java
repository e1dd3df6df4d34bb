/*
 * Sets up the shared Universal Image Loader once per process and offers displayImage shortcuts.
 * getInstance builds the single ImageLoaderUtil on first use, and its constructor configures and
 * initialises the library's global ImageLoader, which the first two displayImage overloads call.
 * The two-argument overload skips that setup and loads with Picasso.
 */
package com.callevel.golf.gamecommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.callevel.golf.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.squareup.picasso.Picasso;

/**
 * 
 * 类描述：封装ImageLoader
 * 
 */
public class ImageLoaderUtil {
	private static ImageLoader mLoader;

	private static ImageLoaderUtil mInstance;

	private static final int CONNECTION_TIME_OUT = 5 * 1000;

	private static final int READ_TIME_OUT = 30 * 1000;

	/**
	 * This is subtracted from Thread.NORM_PRIORITY (5), so loader threads run at priority 3, below
	 * the normal level.
	 */
	private static final int PRIORITY = 2;

	private static final int THREAD_COUNT = 2;

	/**
	 * 50 * 1024 * 1024 = 52,428,800 bytes of disk cache.
	 */
	private static final int DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50M

	public static ImageLoaderUtil getInstance(Context context) {
		// The outer test skips the lock once the instance exists, and the inner test stops two
		// first callers from both constructing one. Only the first caller's context is used; later
		// contexts are ignored.
		if (mInstance == null) {
			synchronized (ImageLoaderUtil.class) {
				if (mInstance == null) {
					mInstance = new ImageLoaderUtil(context);
				}
			}
		}
		return mInstance;
	}

	private ImageLoaderUtil(Context context) {
		// 配置图片缓存的参数配置类ImageLoaderConfiguration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(THREAD_COUNT)// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - PRIORITY)
				.denyCacheImageMultipleSizesInMemory()// 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
				.memoryCache(new WeakMemoryCache())
				.diskCacheSize(DISK_CACHE_SIZE)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(getDefaultOptions())
				.imageDownloader(
						new BaseImageDownloader(context, CONNECTION_TIME_OUT,
								READ_TIME_OUT)) // connectTimeout (5s), readTimeout (30s)超时时间
				.build();

		ImageLoader.getInstance().init(config);

		mLoader = ImageLoader.getInstance();// 一定要是单例
	}

	private DisplayImageOptions getDefaultOptions() {
		// These defaults apply to every request made through mLoader. RGB_565 takes 2 bytes per
		// pixel instead of ARGB_8888's 4, and IN_SAMPLE_INT scales large images down by a
		// whole-number factor while decoding.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 是否缓存在内存中
				.showStubImage(R.drawable.ic_empty)// 图解码期间显示图片
				.showImageForEmptyUri(R.drawable.ic_empty)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_empty)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheOnDisc(true)// 是否缓存在本地中
				.cacheOnDisk(true)
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图像以如何的编码（比例）来缩放到合适的大小
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.decodingOptions(new BitmapFactory.Options())// 设置图片的解码配置
				.resetViewBeforeLoading(true)// 加载前重置ImageView
				.displayer(new FadeInBitmapDisplayer(300))// 淡入显示，时长300毫秒
				.build();

		return options;
	}

	/**
	 * 显示图片
	 * 
	 * @param imageView
	 * @param uri
	 * @param loadingListener
	 * @param options
	 *            未使用
	 */
	public void displayImage(ImageView imageView, String uri,
			ImageLoadingListener loadingListener, DisplayImageOptions options) {
		// Requests get the defaults from getDefaultOptions, whatever is passed as options.
		if (mLoader != null)
			mLoader.displayImage(uri, imageView, loadingListener);
	}

	public void displayImage(ImageView imageView, String uri,
			ImageLoadingListener loadingListener) {
		if (mLoader != null)
			mLoader.displayImage(uri, imageView, loadingListener);
	}

	public void displayImage(ImageView imageView, String uri) {
		// This overload loads through Picasso, not mLoader, so none of the ImageLoader options or
		// caches apply here.
		// Picasso refuses an empty path; a null one clears the view instead.
		Picasso.with(imageView.getContext()).load(uri == null || uri.trim().isEmpty() ? null : uri).into(imageView);

	}
}
