package io.rong.push.pushconfig;

/** The settings that a push platform's register is handed. */
public class PushConfig {
}
