/*
 * Formats second-based Unix timestamps as a date or as a countdown.
 */
package com.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeHelper {

    /**
     * 时间戳（秒）转日期，如 2020-01-02 15:04；不是数字时原样返回
     */
    fun times(s: String): String {
        val seconds = s.toLongOrNull() ?: return s
        // The seconds are multiplied by 1000 because Date takes milliseconds. The date is
        // formatted in the device time zone.
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000))
    }

    /**
     * 截止时间戳（秒）距现在的剩余时间，如 05:20:09 或 2天05:20:09；已过时为 00:00:00
     */
    fun time(s: String): String {
        val end = s.toLongOrNull() ?: return s
        val left = Math.max(0, end - System.currentTimeMillis() / 1000)
        // Hours wrap at 24 so that whole days move to the 天 prefix: 90061 seconds left gives
        // 1天01:01:01.
        val hms = String.format(Locale.CHINA, "%02d:%02d:%02d", left / 3600 % 24, left / 60 % 60, left % 60)
        return if (left >= 86400) "${left / 86400}天$hms" else hms
    }
}
