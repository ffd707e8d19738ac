/*
 * Renderer contract: told when received video dimensions change, and asked to draw frames given as
 * bytes with size.
 */
package com.quatelin.camshare;

/**
 * Video 渲染
 * 
 */
public interface VideoRendererInterface {
	
	void onRecvVideoSizeChange(int width, int height);
	void DrawFrame(byte[] data, int width, int height);
	
}
