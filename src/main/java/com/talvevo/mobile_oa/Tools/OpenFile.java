/*
 * Opens a local file in an external office app by sending explicit ACTION_VIEW intents to named
 * activities. openFile targets one activity and reports whether it started. The openFileByWPS
 * overload with all options targets a second activity and passes extras for open mode, save and
 * close broadcasts, the caller's package name and clearing of history; the two short forms fix the
 * mode and broadcast choices. WPSOpenMode supplies, through toString, the strings sent in the
 * OpenMode extra.
 */
package com.talvevo.mobile_oa.Tools;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * <p>openFile()直接使用了Intent调用，在MOffice已启动
 * 的情况下，会出现多个MOffice服务。</p>
 *
 * <p>调用openFileByWPS()可实现单一服务启动。</p>
 *
 */
public class OpenFile {

    /**
     * 使用WPS打开文件
     *
     * @param path         文件路径
     * @param isReadOnly 是否以只读方式打开
     * @param context
     * @return 是否成功启动
     */
    public static boolean openFile(String path, Boolean isReadOnly,
                                   Context context) {
        boolean result = false;
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        // isReadOnly is a Boolean, so a null value throws on unboxing before anything is launched.
        if (isReadOnly) {
            bundle.putString("OpenMode", "ReadOnly");// 只读方式打开
        }

        // NEW_TASK is needed for startActivity to work from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The intent names the package and activity class outright, so only that app can receive
        // it; if the app is absent, ActivityNotFoundException is caught below and false is
        // returned.
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity");

        File file = new File(path);
        // A missing file returns false without launching anything.
        if (file == null || !file.exists()) { // 文件不存在
            return result;
        }

        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        intent.putExtras(bundle);
        try {
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 使用Intent设置标记参数，调用WPS
     * 该打开方式能够实现单一数据服务
     *
     * @param context           上下文{@link Context}
     * @param path              要打开文件的路径{@link String}
     * @param wpsMode           WPS打开的模式{@link WPSOpenMode}
     * @param isSendSavedBroad  保存时是否发送广播{@link Boolean}
     * @param isSendCloseBroad  关闭时是否发送广播{@link Boolean}
     */
    public static void openFileByWPS(Context context, String path, WPSOpenMode wpsMode, boolean isSendSavedBroad, boolean isSendCloseBroad) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // The extra carries the mode's own string, so READONLY sends "ReadOnly".
        bundle.putString("OpenMode", wpsMode.toString());// 打开模式
        bundle.putBoolean("SendSaveBroad", isSendSavedBroad);// 是否发送保存广播
        bundle.putBoolean("SendCloseBroad", isSendCloseBroad); // 关闭时是否发送广播

        bundle.putString("ThirdPackage", context.getPackageName()); // 第三方应用的包名,用于对该应用合法性的验证

        bundle.putBoolean("ClearBuffer", true); // 清除上次使用的全部文件的记录
        bundle.putBoolean("ClearTrace", true);// 清除打开记录

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // Unlike openFile, this method does not catch ActivityNotFoundException, which reaches the
        // caller. A missing file simply returns without doing anything.
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");

        File file = new File(path);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 使用WPS启动，保存时发送广播,关闭时发送广播
     *
     * @param context 上下文{@link Context}
     * @param path    文件路径{@link String}
     */
    public static void openFileByWPS(Context context, String path) {
        // Opens the file in NORMAL mode with both save and close broadcasts turned on.
        openFileByWPS(context, path, WPSOpenMode.NORMAL, true, true);
    }

    /**
     * 使用WPS启动，只读模式
     *
     * @param context 上下文{@link Context}
     * @param path    文件路径{@link String}
     */
    public static void openFileByWPSRO(Context context, String path) {
        // Opens the file in READONLY mode with no broadcasts.
        openFileByWPS(context, path, WPSOpenMode.READONLY, false, false);
    }

    /**
     * 文件打开方式
     */
    public enum WPSOpenMode {
        /**
         * 正常打开
         */
        NORMAL("Normal"),
        /**
         * 只读打开
         */
        READONLY("ReadOnly"),
        /**
         * 阅读模式打开
         */
        READMODE("ReadMode"),
        /**
         * 仅保存模式打开
         */
        SAVEONLY("SaveOnly");

        private String mMode;

        WPSOpenMode(String mode) {
            this.mMode = mode;
        }

        /**
         * OpenMode is given this string, not the constant's name, so NORMAL sends "Normal".
         */
        @Override
        public String toString() {
            return mMode;
        }
    }
}
