/*
 * Holds one SLF4J logger, created once for this class, that the utility classes fetch to report
 * errors.
 */
package com.welvivel.cordova.common.tools.logger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AAACommonLogger {

	private static final Logger innerLogger = LoggerFactory.getLogger(AAACommonLogger.class);

	/**
	 * 获取 innerLogger.
	 *
	 * @return innerLogger
	 */
	public static Logger getLogger() {
		return innerLogger;
	}
}
