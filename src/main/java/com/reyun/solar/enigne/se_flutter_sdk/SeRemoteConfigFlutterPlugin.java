/*
 * Bridges a Flutter method channel to the RemoteConfigManager singleton. initRemoteConfig creates
 * the channel and installs this object as its handler, and onMethodCall then routes each call by
 * name to a private handler. The fast fetches answer synchronously through the Result with the
 * stored value as a string. The async fetches reply null at once and later send the value back to
 * Dart by invoking a named method on the same channel, always from the main thread. The setters
 * turn the Dart arguments into JSON before handing them to the manager. The async callbacks read
 * the shared channel field and send nothing while it is null.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.remote.config.OnRemoteConfigReceivedData;
import com.reyun.remote.config.OnRemoteConfigReceivedGenericsData;
import com.reyun.remote.config.RemoteConfigManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeRemoteConfigFlutterPlugin implements MethodChannel.MethodCallHandler {
    private Context applicationContext;
    private MethodChannel channel;
    private static final String TAG = "SELog_Flutter.SeRemoteConfigFlutterPlugin";
    private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;

    /**
     * These are the method names Dart must handle to receive async results: the first carries the
     * whole config and the second a single key's value.
     */
    private static final String ON_REMOTE_CONFIG_RECEIVED_ALL_DATANAME = "se-on-remote-config-received-all-data";
    private static final String ON_REMOTE_CONFIG_RECEIVED_DATANAME = "se-on-remote-config-received-data";

    /**
     * 主动拉取远程配置
     */
    private void asyncFetchRemoteConfig(MethodCall call, MethodChannel.Result result) {
        // A null call returns without touching result, so no reply of any kind is sent.
        if(null == call){
            return;
        }
        // Dart must pass the key as a plain string; any other argument type throws
        // ClassCastException here.
        String key = (String) call.arguments;
        if(!TextUtils.isEmpty(key)){
            // The fetch runs asynchronously. result.success(null) below runs right away, not after
            // the fetch, and also when the key is empty. The fetched value is handed to
            // channel.invokeMethod only later, from the listener.
            RemoteConfigManager.getInstance().asyncFetchRemoteConfig(key, new OnRemoteConfigReceivedData() {
                @Override
                public void onResult(Object object) {
                    try{
                        // String.valueOf turns a null object into the text "null", so Dart
                        // receives the string "null" rather than a null value.
                        final String result = String.valueOf(object);
                        // Whatever thread onResult runs on, the send to channel.invokeMethod is
                        // posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if(null != channel){
                                    // The payload sent to Dart always has the shape {"result":
                                    // <string>}.
                                    Map resultMap = new HashMap();
                                    resultMap.put("result", result);
                                    channel.invokeMethod(ON_REMOTE_CONFIG_RECEIVED_DATANAME, resultMap);
                                }
                            }
                        });
                    }catch (Exception e){
                        // Any exception while converting or posting is logged and swallowed, and
                        // in that case nothing is sent to Dart.
                        Log.e("TAG", "ignored Exception:" + e.getMessage());
                    }
                }
            });
        }
        if (null != result) {
            result.success(null);
        }
    }

    /**
     * 主动拉取全量远程配置
     */
    private void asyncFetchRemoteConfigAll(MethodCall call, MethodChannel.Result result) {
        if(null == call){
            return;
        }
        // call.arguments is not read here; this fetches the whole config rather than one key.
        RemoteConfigManager.getInstance().asyncFetchRemoteConfig(new OnRemoteConfigReceivedGenericsData<JSONObject>() {
            @Override
            public void onResult(final JSONObject jsonObject) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                         if(null != channel){
                            Map resultMap = new HashMap();
                            JSONObject config = jsonObject;
                            // A null config from the manager is sent to Dart as "{}", so Dart
                            // always gets parseable JSON text.
                            if (config == null) {
                                config = new JSONObject();
                            }
                            resultMap.put("result", config.toString());
                             channel.invokeMethod(ON_REMOTE_CONFIG_RECEIVED_ALL_DATANAME, resultMap);
                        }
                    }
                });
            }
        });
        if (null != result) {
            result.success(null);
        }
    }
    private void fastFetchRemoteConfig(MethodCall call, MethodChannel.Result result) {
        if(null == call){
            return;
        }
        // The same string-argument rule applies as in asyncFetchRemoteConfig.
        String key = (String) call.arguments;
        // When result is null, nothing is replied; an empty key is replied as null.
        if (!TextUtils.isEmpty(key) && null != result) {
            // The value is read synchronously; if the manager returns null, String.valueOf replies
            // with the text "null".
            Object object = RemoteConfigManager.getInstance().fastFetchRemoteConfig(key);
            try{
                result.success(String.valueOf(object));
            }catch (Exception e) {
                // If replying with the string fails, a second reply of null is attempted.
                result.success(null);
            }
        } else if (null != result) {
            result.success(null);
        }
    }

    /**
     * 获取全数据远程配置
     */
    private void fastFetchRemoteConfigAll(MethodCall call, MethodChannel.Result result) {
        if(null == call){
            return;
        }
        // The full config is read even when result is null, and in that case it is discarded.
        JSONObject jsonObject = RemoteConfigManager.getInstance().fastFetchRemoteConfig();
        if (result != null){
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            result.success(jsonObject.toString());
        }
    }

    private void setRemoteConfigEventProperties(MethodCall call, MethodChannel.Result result) {
        if(null == call){
            return;
        }
        // Dart must pass a map; a null map returns without replying.
        Map properties = (Map) call.arguments;
        if(null == properties){
            return;
        }
        // The map is serialized to JSON text and then parsed again below, so the manager receives
        // a JSONObject built from that text rather than wrapping the Map.
        String propertiesString = new JSONObject(properties).toString();
        if (null != propertiesString){
            // A JSONException is rethrown unchecked, so result.success below is not reached on a
            // parse failure.
            try {
                RemoteConfigManager.getInstance().setRemoteConfigEventProperties(new JSONObject(propertiesString));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (null != result) {
            result.success(null);
        }
    }

    private void setRemoteConfigUserProperties(MethodCall call, MethodChannel.Result result) {
        if(null == call){
            return;
        }
        // The same map rules apply as in setRemoteConfigEventProperties.
        Map properties = (Map) call.arguments;
        if(null == properties){
            return;
        }
        String propertiesString = new JSONObject(properties).toString();
        if (null != propertiesString){
            // A JSONException is rethrown unchecked, so result.success below is not reached on a
            // parse failure.
            try {
                RemoteConfigManager.getInstance().setRemoteConfigUserProperties(new JSONObject(propertiesString));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        if (null != result) {
            result.success(null);
        }
    }

    /**
     * 设置默认配置文件
     */
    private void setRemoteDefaultConfig(MethodCall call, MethodChannel.Result result) {
        if(null == call){
            return;
        }
        // Dart passes the defaults as the text of a JSON array, for example "[{...}]". Text that
        // is not a JSON array makes the JSONArray constructor throw, and that failure lands in the
        // catch below.
        String defaultRemoteConfig = (String) call.arguments;
        // Any exception from parsing or from setRemoteDefaultConfig is replied as an error.
        try {
            RemoteConfigManager.getInstance().setRemoteDefaultConfig(new JSONArray(defaultRemoteConfig));
        } catch (Exception e) {
            if (null != result) {
                // The error code is the method name and the message comes from the exception, so
                // Dart can tell which setter failed.
                result.error("setRemoteDefaultConfig", e.getMessage(), null);
            }
            return;
        }
        if (null != result) {
            result.success(null);
        }
    }

    public void initRemoteConfig(FlutterPlugin.FlutterPluginBinding binding) {
        if(null == binding){
            return;
        }
        // The channel name must match the one the Dart side opens, or no calls arrive.
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.solar.engine.remote.config.sdk/api");
        applicationContext = binding.getApplicationContext();
        if(null != channel){
            // From here on, calls on this channel reach onMethodCall. Calling initRemoteConfig
            // again replaces the channel that the async callbacks use.
            channel.setMethodCallHandler(this);
        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Each handler is responsible for replying on result, except on the early-return paths
        // noted in those handlers.
        switch (call.method) {
            case "asyncFetchRemoteConfig":
                asyncFetchRemoteConfig(call, result);
                break;
            case "asyncFetchRemoteConfigAll":
                asyncFetchRemoteConfigAll(call, result);
                break;
            case "fastFetchRemoteConfig":
                fastFetchRemoteConfig(call, result);
                break;
            case "fastFetchRemoteConfigAll":
                fastFetchRemoteConfigAll(call, result);
                break;
            case "setRemoteConfigEventProperties":
                setRemoteConfigEventProperties(call, result);
                break;
            case "setRemoteConfigUserProperties":
                setRemoteConfigUserProperties(call, result);
                break;
            case "setRemoteDefaultConfig":
                setRemoteDefaultConfig(call, result);
                break;

            default:
                // Unknown names are logged before result.notImplemented() is called.
                Log.e(TAG, "Not implemented method: " + call.method);
                result.notImplemented();
                break;
        }
    }
}
