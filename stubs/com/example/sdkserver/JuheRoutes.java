/*
 * Part of the SDK server stand-in: the /jhsdk/ paths (com.prinero's aggregation layer).
 */
package com.example.sdkserver;

public class JuheRoutes {
    public static void Register(SdkServer server) {
    }
}
