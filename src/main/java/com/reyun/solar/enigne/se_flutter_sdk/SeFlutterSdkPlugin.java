/*
 * Each engine attach creates a new SeRemoteConfigFlutterPlugin and passes it the whole binding;
 * this class keeps no reference to it.
 */
package com.reyun.solar.enigne.se_flutter_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** The plug-in that the Flutter engine attaches: it starts the remote-config channel. */
public class SeFlutterSdkPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        new SeRemoteConfigFlutterPlugin().initRemoteConfig(binding);
    }
}
