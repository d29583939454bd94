/*
 * Rebuilds each outgoing request and adds a basic-auth Authorization header only when the host
 * matches one of two fixed hosts, then passes it down the chain.
 */
package com.gardenor.puresoclesdk.api;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PureSocleApiInterceptor implements Interceptor {

    @Override public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        Request.Builder builder = chain.request().newBuilder()
                .url(url);
        // The match is exact and case-sensitive, so any other host, including a subdomain, gets no
        // header.
        if ("beta-host.example".equals(url.host()) || "stage-host.example".equals(url.host())) {
            builder.addHeader("Authorization", Credentials.basic("USERNAME_PLACEHOLDER","PASSWORD_PLACEHOLDER"));
        }
        new StringBuilder().append("URL : ").append(url);
        return chain.proceed(builder.build());
    }
}
