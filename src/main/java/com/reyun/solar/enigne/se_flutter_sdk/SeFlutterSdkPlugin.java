package com.reyun.solar.enigne.se_flutter_sdk;

import o4.a_2;

/** The plug-in that the Flutter engine attaches: it starts the remote-config channel. */
public class SeFlutterSdkPlugin implements a_2 {
    @Override
    public void onAttachedToEngine(a_2.b_2 binding) {
        new SeRemoteConfigFlutterPlugin().initRemoteConfig(binding);
    }
}
