// Stand-in for the Migu music SDK's argument checks; written from its callers in this program.
package com.rich.czlylibary.b;

import android.text.TextUtils;

import java.util.Collection;

public class j {

    /**
     * A required argument must not be null, nor an empty string or list; name is the name it is
     * sent under.
     */
    public static void a(Object value, String name) {
        if (value == null
                || (value instanceof String && ((String) value).isEmpty())
                || (value instanceof Collection && ((Collection<?>) value).isEmpty())) {
            throw new IllegalArgumentException(name + " 不能为空");
        }
    }

    /**
     * True when an optional string is null or empty, so it is left out.
     */
    public static boolean a(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * A page number or page size must not be negative.
     */
    public static void a(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("分页参数不能为负数: " + value);
        }
    }

    /**
     * Paging pair: start and count must not be negative.
     */
    public static void a(int startNum, int endNum) {
        a(startNum);
        a(endNum);
    }
}
