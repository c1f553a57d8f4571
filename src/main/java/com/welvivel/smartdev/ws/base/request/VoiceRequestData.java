/*
 * Payload slot of a VoiceInteractionRequest. No code in the tree fills or reads it, so it carries
 * no fields yet.
 */
package com.welvivel.smartdev.ws.base.request;

public class VoiceRequestData {
}
