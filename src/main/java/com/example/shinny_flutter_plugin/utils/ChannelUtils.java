/*
 * Resolves the release channel from a BuildConfig field and maps it to an upper-case channel ID.
 * getReleaseBroker reads RELEASE_BROKER by reflection and falls back to "general", and
 * getChannelId translates that broker name through a fixed table.
 */
package com.example.shinny_flutter_plugin.utils;

import android.content.Context;

import com.example.shinny_flutter_module.BuildConfig;

import java.lang.reflect.Field;

/**
 * 帮助工具类
 */
public final class ChannelUtils {

    /**
     * 获取渠道名称
     */
    public static String getReleaseBroker() {
        try {
            // The lookup is done by reflection, so any exception while reading the field, such as
            // the field being absent, gives "general".
            Field field = BuildConfig.class.getField("RELEASE_BROKER");
            return (String) field.get(null);
        } catch (Exception e) {
            return "general";
        }
    }

    /**
     * 获取渠道id
     */
    public static String getChannelId(Context context) {
        String broker = ChannelUtils.getReleaseBroker();
        // Each known broker maps to its upper-case ID. "xiaoq", "general" and every unrecognized
        // value all give "XIAOQ".
        switch (broker) {
            case "ces":
                return "CES";
            case "alqh":
                return "ALQH";
            case "qhqh":
                return "QHQH";
            case "rdqh":
                return "RDQH";
            case "ebfcn":
                return "EBFCN";
            case "xiaoq":
            case "general":
            default:
                return "XIAOQ";
        }
    }

}
