package com.norlevel.protocolbase;

/**
 * One request: the URL to post to, the packet with its fields and file parts, and the parser of
 * the reply.
 */
public class HttpRunBase {
	private String urlAction;
	private IHttpPacketBase packet;
	private IHttpParserBase parser;

	public HttpRunBase(String urlAction, IHttpPacketBase packet, IHttpParserBase parser) {
		this.urlAction = urlAction;
		this.packet = packet;
		this.parser = parser;
	}

	public String getUrlAction() {
		return urlAction;
	}

	public IHttpPacketBase getPacket() {
		return packet;
	}

	public IHttpParserBase getParser() {
		return parser;
	}
}
