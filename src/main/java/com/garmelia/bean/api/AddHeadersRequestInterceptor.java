/*
 * Adds headers to every outgoing request from a map that ApiManager builds anew on each call, so
 * each request carries the header values current at the moment it is sent.
 */
package com.garmelia.bean.api;

import java.util.Map;

import retrofit.RequestInterceptor;

public class AddHeadersRequestInterceptor implements RequestInterceptor {

    private ApiManager apiManager;

    AddHeadersRequestInterceptor(ApiManager apiManager) {
        this.apiManager = apiManager;
    }

    @Override
    public void intercept(RequestFacade request) {
        Map<String, String> headers = apiManager.makeHeaders();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }
}
