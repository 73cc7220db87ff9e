// Stand-in for the WeChat SDK's message (title, description, thumbnail and a web page or image object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** 消息内容：WXWebpageObject 或 WXImageObject */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
