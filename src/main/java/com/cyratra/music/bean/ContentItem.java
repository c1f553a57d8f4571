/*
 * One entry of a PlayListItem's content list. It is Serializable so that a PlayListItem holding
 * such entries can be serialized as a whole.
 */
package com.cyratra.music.bean;

import java.io.Serializable;

public class ContentItem implements Serializable {
}
