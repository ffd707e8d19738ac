package com.quatelin.request.item;

import java.io.Serializable;

/**
 * 同步配置中一个站点的配置
 */
public class OtherSynConfigSiteItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String host;	// 站点域名
	public String proxyHost;	// 代理域名
	public int port;	// LiveChat端口
	public String camShareHost;	// CamShare服务器
	public String minChat;	// 最低聊天费用
	public double minEmf;	// 最低发信费用
	public double minSayHi;	// 最低SayHi费用
	public double minVideo;	// 最低视频费用
	public String[] countryList;	// 可选国家
	public String themeHost;	// 主题服务器
	public boolean isAvailble;	// 站点是否可用

	public OtherSynConfigSiteItem() {

	}

	public OtherSynConfigSiteItem(String host, String proxyHost, int port, String camShareHost, String minChat, double minEmf, double minSayHi, double minVideo, String[] countryList, String themeHost, boolean isAvailble) {
		this.host = host;
		this.proxyHost = proxyHost;
		this.port = port;
		this.camShareHost = camShareHost;
		this.minChat = minChat;
		this.minEmf = minEmf;
		this.minSayHi = minSayHi;
		this.minVideo = minVideo;
		this.countryList = countryList;
		this.themeHost = themeHost;
		this.isAvailble = isAvailble;
	}
}
