/*
 * Selects the area a command targets: AREA_TYPE_AREA1, AREA_TYPE_AREA2 or AREA_TYPE_SYS.
 */
package com.cyratra.huidansdk.constants;

/**
 * 区域类型
 */
public enum AreaType {
    AREA_TYPE_AREA1, AREA_TYPE_AREA2, AREA_TYPE_SYS
}
