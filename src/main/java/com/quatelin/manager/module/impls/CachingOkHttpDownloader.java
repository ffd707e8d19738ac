/*
 * Picasso Downloader that runs each request synchronously through a supplied OkHttpClient and
 * drops error responses from that client's HTTP cache. load returns every response. For status 300
 * or above it first closes the body and evicts that URL via evictCachedUrl. shutdown closes the
 * client's cache.
 */
package com.quatelin.manager.module.impls;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CachingOkHttpDownloader implements Downloader {

    OkHttpClient client = null;

    public CachingOkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Walks the cache's stored URLs and removes only the first exact match through the iterator;
     * it returns early for a null client or a null or empty url.
     */
    private void evictCachedUrl(String url) {
        if (this.client == null || url == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Cache cache = this.client.cache();

        try {
            final Iterator<String> iterator = cache.urls();
            if(iterator==null)return;
            while (iterator.hasNext()) {
                final String possUrl = iterator.next();
                if (url.equals(possUrl)) {
                    iterator.remove();
                    break;
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Response load(@NonNull Request request) throws IOException {
        Response response = client.newCall(request).execute();
        // Example: a 404 closes the body and evicts the URL, so the returned response has no
        // readable body.
        if (response.code() >= 300) {
            response.body().close();
            evictCachedUrl(request.url().url().toString());
        }
        return response;
    }

    @Override
    public void shutdown() {
        Cache cache = this.client.cache();
        if (cache != null) {
            try {
                cache.close();
            } catch (IOException e) {
                // Safe to ignore this
            }
        }
    }
}
