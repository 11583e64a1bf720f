/*
 * RemoteConfigManager passes a JSONObject of fetched values over defaults, on its fetch thread.
 */
package com.reyun.remote.config;

/** Called back with the whole remote config once it is fetched. */
public interface OnRemoteConfigReceivedGenericsData<T> {
    void onResult(T data);
}
