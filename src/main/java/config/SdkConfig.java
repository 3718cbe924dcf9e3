package config;

/** Settings of the UFX collector. */
public final class SdkConfig {
    public static String platform = "android";
}
