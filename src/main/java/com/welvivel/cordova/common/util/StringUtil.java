/*
 * Cuts text into consecutive chunks of maxLimit characters, the last one shorter when the length
 * isn't a multiple; empty text gives an empty list.
 */
package com.welvivel.cordova.common.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	public static List<String> splitTextByLimit(String text, int maxLimit) {
		List<String> chunkList = new ArrayList<>();
		if (maxLimit <= 0) {
			throw new RuntimeException("Split text with limit <= 0 is not permitted!");
		}

		// For length 10 and limit 4: two full chunks "abcd" and "efgh", then the 2-character
		// remainder "ij".
		int left = text.length() % maxLimit;
		int chunkedSize = text.length() / maxLimit;
		if (left == 0) {
			for (int i = 0; i < chunkedSize; ++i) {
				chunkList.add(text.substring(i * maxLimit, (i * maxLimit) + maxLimit));
			}
		} else {
			for (int i = 0; i < chunkedSize; ++i) {
				chunkList.add(text.substring(i * maxLimit, (i * maxLimit) + maxLimit));
			}
			chunkList.add(text.substring(chunkedSize * maxLimit, (chunkedSize * maxLimit) + left));
		}

		return chunkList;
	}

}
