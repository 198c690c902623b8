/*
 * Resolves display text by resource name at run time. Each method asks ResourceUtils for the
 * string id that matches a fixed name, then reads that string from the context's resources.
 * Results follow the context's current locale and configuration. No values are cached, so each
 * call repeats the lookup.
 */
package com.pc.android.core.util;

import android.content.Context;

import com.common.util.ResourceUtils;

/**
 * string资源标识
 *
 */
public class ResourceStrings {

    /**
     * Used by DialogHelper for the first (cancel) button.
     */
    public static String getCancelText(final Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_dialog_cancel_msg"));

    }

    /**
     * Used by DialogHelper for the second (OK) button.
     */
    public static String getOkText(final Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_dialog_ok_msg"));
    }


    public static String getVideoCloseText(final Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_dialog_video_close_msg"));
    }

    public static String getVideoCompleteCloseText(final Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_dialog_video_complete_close_msg"));
    }

    public static String getNetworkErrorText(final Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_dialog_network_error_msg"));

    }

    public static String getNoVideoText(final Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_dialog_no_video_msg"));

    }


    public static String getPullNoDataText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_no_data"));

    }

    public static String getPullDataFinishedText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_data_finished"));

    }

    public static String getBadNetworkText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_bad_network"));

    }

    public static String getNoSupportVideoPlayText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pc_no_support_video_play"));

    }

    /**
     * The footer labels use names with a "footer" segment; the header labels below use the same
     * names without it.
     */
    public static String getPullFooterReleaseLabel(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_to_refresh_footer_release_label"));

    }

    public static String getPullFooterPullLabel(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_to_refresh_footer_pull_label"));

    }

    public static String getPullFooterRefreshingLabel(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_to_refresh_footer_refreshing_label"));

    }

    /**
     * Header counterpart of the footer pull label.
     */
    public static String getPullHeaderPullLabel(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_to_refresh_pull_label"));

    }

    public static String getPullHeaderReleaseLabel(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_to_refresh_release_label"));

    }

    public static String getPullHeaderRefreshingLabel(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "pull_to_refresh_refreshing_label"));

    }


    public static String getDownloadAppToastText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "down_app_toast_msg"));

    }

    /**
     * Shown by PingCooService as the initial text of a new download's notification.
     */
    public static String getDownloadLoadingText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "down_londing_msg"));

    }

    /**
     * Text of the completion notification posted by DownloadHandler.
     */
    public static String getDownloadFinishedText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "down_finished_msg"));

    }

    /**
     * Text of the failure notification posted by DownloadHandler.
     */
    public static String getDownloadFailedText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "down_failed_msg"));

    }

    /**
     * DownloadHandler appends the percentage and a "%" sign directly after this text, so any
     * spacing must be part of the resource.
     */
    public static String getDownloadProgressText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "down_pregress_msg"));

    }

    /**
     * Caption text of ReloadView.
     */
    public static String getWebReloadText(Context context) {
        return context.getResources().getString(
                ResourceUtils.getStringId(context, "web_reload_msg"));

    }

}
