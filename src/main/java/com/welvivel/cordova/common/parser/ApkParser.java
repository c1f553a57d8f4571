/*
 * Declares the ApkParser class, which holds no fields or methods.
 */
package com.welvivel.cordova.common.parser;

public class ApkParser {
}
