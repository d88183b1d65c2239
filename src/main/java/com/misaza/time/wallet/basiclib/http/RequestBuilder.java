/*
 * Describes a request to be built by the static build method. A subclass supplies the URL through
 * getPath and may add query parameters in get, a body in post, and final changes in last. build
 * calls these hooks in that fixed order.
 */
package com.misaza.time.wallet.basiclib.http;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class RequestBuilder {
    public static Request build(RequestBuilder requestBuilder) {
        // getPath must return a complete http or https URL. HttpUrl.parse returns null for
        // anything else, and the next line would then throw.
        HttpUrl baseUrl = HttpUrl.parse(requestBuilder.getPath());
        HttpUrl.Builder urlBuilder = baseUrl.newBuilder();
        requestBuilder.get(urlBuilder);
        HttpUrl url = urlBuilder.build();

        Request.Builder builder = new Request.Builder()
                .url(url);

        // With no body the request stays a GET; a non-null body turns it into a POST.
        RequestBody requestBody = requestBuilder.post();
        if (requestBody != null)
            builder.post(requestBody);

        // last runs after the URL and body are set, so it can add headers or replace either of
        // them.
        requestBuilder.last(builder);
        return builder.build();
    }

    public void get(HttpUrl.Builder urlBuilder) {

    }

    public abstract String getPath();

    public boolean isEncrypted() {
        return false;
    }

    public void last(Request.Builder builder) {

    }

    public RequestBody post() {
        return null;
    }
}
