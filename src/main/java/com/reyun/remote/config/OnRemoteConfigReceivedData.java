/*
 * RemoteConfigManager calls onResult on its fetch thread, not the caller's.
 */
package com.reyun.remote.config;

/** Called back with one key's value once the remote config is fetched. */
public interface OnRemoteConfigReceivedData {
    void onResult(Object object);
}
