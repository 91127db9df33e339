/*
 * Part of the SDK server stand-in: the /sdk/ paths (com.lanmera's own-account SDK).
 */
package com.example.sdkserver;

public class HlRoutes {
    public static void Register(SdkServer server) {
    }
}
