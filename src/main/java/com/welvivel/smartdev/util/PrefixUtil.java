/*
 * Strips or tests string prefixes taken from a candidate list that is scanned in order, so the
 * first matching prefix wins. Null entries are skipped by every method. removePrefix also skips
 * empty prefixes and never returns an empty string. removePrefixIgnoreCase matches without regard
 * to case but cuts the same number of characters from the original string.
 */
package com.welvivel.smartdev.util;

import java.util.Arrays;
import java.util.List;

public class PrefixUtil {

    /**
     * 移除字符串开头的所有可能前缀中的第一个匹配项
     *
     * @param str      原始字符串
     * @param prefixes 可能的前缀列表 (varargs)
     * @return 移除第一个匹配前缀后的字符串，或原始字符串（未找到匹配或输入无效时）
     */
    public static String removePrefix(String str, String... prefixes) {
        // Delegates with the varargs wrapped as a list, keeping the argument order that decides
        // which prefix is tried first.
        return removePrefix(str, Arrays.asList(prefixes));
    }

    /**
     * 移除字符串开头的所有可能前缀中的第一个匹配项
     *
     * @param str      原始字符串
     * @param prefixes 可能的前缀列表
     * @return 移除第一个匹配前缀后的字符串，或原始字符串（未找到匹配或输入无效时）
     */
    public static String removePrefix(String str, List<String> prefixes) {
        // 处理 null 数据源
        if (str == null) return null;

        // 如果前缀列表无效或为空，直接返回原始字符串
        if (prefixes == null || prefixes.isEmpty()) return str;

        // 遍历所有可能的前缀
        for (String prefix : prefixes) {
            // Order matters: "abc" with ["ab","a"] gives "c", while ["a","ab"] gives "bc".
            if (prefix != null && !prefix.isEmpty() && str.startsWith(prefix)) {
                // 找到第一个匹配前缀，移除并立即返回结果
                String result = str.substring(prefix.length());
                // 返回后续非空结果
                if (!result.isEmpty()) {
                    return result;
                }
            }
        }

        // 没有找到匹配的前缀，返回原始字符串
        return str;
    }

    /**
     * 验证字符串是否以列表中任一前缀开头
     *
     * @param str      待检测字符串
     * @param prefixes 可能的前缀列表
     * @return 是否以任一前缀开头
     */
    public static boolean startsWithAny(String str, List<String> prefixes) {
        // 检查空值
        if (str == null || prefixes == null) return false;

        // 遍历所有可能的前缀
        for (String prefix : prefixes) {
            // Empty prefixes are not skipped here, and "" matches any string under startsWith, so
            // a list holding "" always yields true.
            if (prefix != null && str.startsWith(prefix)) {
                return true;
            }
        }

        // A list that is empty or holds only nulls ends here with false.
        return false;
    }

    /**
     * 不区分大小写地移除字符串开头的所有可能前缀中的第一个匹配项
     *
     * @param str      原始字符串
     * @param prefixes 可能的前缀列表（大小写无关）
     * @return 移除第一个匹配前缀后的字符串，或原始字符串（未找到匹配或输入无效时）
     */
    public static String removePrefixIgnoreCase(String str, List<String> prefixes) {
        // 处理 null 数据源
        if (str == null) return null;

        // 如果前缀列表无效或为空，直接返回原始字符串
        if (prefixes == null || prefixes.isEmpty()) return str;

        // 遍历所有可能的前缀
        for (String prefix : prefixes) {
            if (prefix != null && !prefix.isEmpty() && str.toLowerCase().startsWith(prefix.toLowerCase())) {
                // 找到第一个匹配前缀，移除并立即返回结果
                return str.substring(prefix.length());
            }
        }

        return str;
    }
}
