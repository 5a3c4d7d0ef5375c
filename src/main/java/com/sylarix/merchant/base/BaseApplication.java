/*
 * Records itself as the static instance in onCreate, then makes both image libraries fetch network
 * images through ApiClient.toServer, so every image address follows the same rewrite as API calls.
 * getInstance and getAppContext return that instance and give null before onCreate has run. Two
 * builders supply display options for Universal Image Loader: a caching default, and one that also
 * shows a given placeholder.
 */
package com.sylarix.merchant.base;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.sylarix.merchant.config.ApiEndpoints;
import com.sylarix.merchant.http.ApiClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application: holds the instance every class reaches through getInstance() or
 * getAppContext(), the image server prefixes, the pay load mode, and the image loader.
 */
public class BaseApplication extends Application {

    /**
     * 加载模式：默认 / 拼团订单（PayCenterActivity 设置）
     */
    public static final int MODE_DEFAULT = 0;
    /**
     * The other value for setLoadMode.
     */
    public static final int MODE_ALTERNATE = 1;

    /**
     * Prefix for relative image paths ("a/b.jpg" becomes imageServerUrl + "a/b.jpg").
     */
    public static String imageServerUrl = ApiEndpoints.imageBaseUrl;
    /**
     * Prefix for relative paths served by the main API host (bank logos).
     */
    public static String serverUrl = ApiEndpoints.apiBaseUrl + "/";

    /**
     * Assigned in onCreate; null until then.
     */
    private static BaseApplication instance;

    /**
     * Stays MODE_DEFAULT until setLoadMode is called.
     */
    private int loadMode = MODE_DEFAULT;
    private String userToken = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so code run from the image setup below can already reach the application
        // through getInstance.
        instance = this;
        initImageLoader();
        initGlide();
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * 全局 Context
     */
    public static Context getAppContext() {
        return instance;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Images go through the same address rule as ApiClient, so with the local server set they are
     * fetched from it.
     */
    private void initImageLoader() {
        // Only the downloader is replaced; every other loader setting keeps the library default.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        // Only network URIs reach this method, so local files and resources load
                        // unchanged; remote ones are rewritten before the normal fetch.
                        return super.getStreamFromNetwork(ApiClient.toServer(imageUri), extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Glide's network loads follow the same address rule.
     */
    private void initGlide() {
        // Replaces Glide's loader for GlideUrl to InputStream, so every URL load goes through the
        // rewrite below.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        // A new GlideUrl is built from the rewritten string for each fetch.
                        return new HttpUrlFetcher(new GlideUrl(ApiClient.toServer(url.toStringUrl())));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    public ImageLoader getImageLoader() {
        // The same singleton that initImageLoader configured in onCreate.
        return ImageLoader.getInstance();
    }

    /**
     * 默认图片显示配置
     */
    public DisplayImageOptions getDefaultDisplayOptions() {
        // Caches in memory and on disk, with no placeholder for loading, empty or failed images.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 图片显示配置：加载中、地址为空和加载失败时显示 imageId
     */
    public DisplayImageOptions getDisplayOptions(int imageId) {
        // One image covers all three states; passing R.mipmap.ic_placeholder_square shows that
        // image while loading, for an empty address and on failure.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(imageId)
                .showImageForEmptyUri(imageId)
                .showImageOnFail(imageId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
