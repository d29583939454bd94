/*
 * Rewrites every outgoing OkHttp request so that its URL carries the query parameter format=json,
 * then passes the rewritten request down the chain.
 */
package com.gardenor.puresoclesdk.api.oembed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OEmbedApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        //API parameters
        HttpUrl.Builder urlBuilder = chain.request().url().newBuilder();
        setFormat(urlBuilder);

        HttpUrl url = urlBuilder.build();
        // Request is immutable, so a copy is built with the new URL while newBuilder carries over
        // the headers and body.
        Request request = chain.request().newBuilder().url(url).build();

        return chain.proceed(request);
    }

    /**
     * Subclasses can override this to change the parameter. addEncodedQueryParameter appends
     * rather than replaces and does not encode the value.
     */
    protected void setFormat(HttpUrl.Builder urlBuilder) throws UnsupportedEncodingException {
        urlBuilder.addEncodedQueryParameter("format", "json");
    }
}
