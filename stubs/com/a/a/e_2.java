// Stand-in for Glide (obfuscated name; hands on to Glide 3.7.0): see the class comment below.
package com.a.a;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Stand-in for Glide under the code's obfuscated name (com.a.a.e_2 = Glide). Each call is handed
 * on to Glide 3.7.0: b(context) = Glide.with, then load, placeholder, error, skipMemoryCache,
 * dontAnimate and into.
 */
public class e_2 {

    /** Glide.with(context) */
    public static Requests b(Context context) {
        return new Requests(Glide.with(context));
    }

    /** Stands for Glide's RequestManager. */
    public static class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        /** load(url) */
        public Request a(String url) {
            return new Request(manager.load(url));
        }

        /** load(file) */
        public Request a(File file) {
            return new Request(manager.load(file));
        }
    }

    /** Stands for Glide's DrawableRequestBuilder. */
    public static class Request {
        private DrawableRequestBuilder<?> builder;

        Request(DrawableRequestBuilder<?> builder) {
            this.builder = builder;
        }

        /** placeholder(resourceId) */
        public Request a(int resourceId) {
            builder = builder.placeholder(resourceId);
            return this;
        }

        /** error(resourceId) */
        public Request b(int resourceId) {
            builder = builder.error(resourceId);
            return this;
        }

        /** skipMemoryCache(skip) */
        public Request a(boolean skip) {
            builder = builder.skipMemoryCache(skip);
            return this;
        }

        /** dontAnimate() */
        public Request a() {
            builder = builder.dontAnimate();
            return this;
        }

        /** into(view) */
        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
