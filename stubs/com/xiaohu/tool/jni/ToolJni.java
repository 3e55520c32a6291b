// Stand-in for the JNI bridge between the native game and Java: it keeps the listener and hands
// it each message that the native game sends.
package com.xiaohu.tool.jni;

public class ToolJni {
	private static JniBack listener;

	public static void setListen(JniBack back) {
		listener = back;
	}

	/** What the native game calls with each (data, tag) message. */
	public static void sendMessage(String data, int tag) {
		if (listener != null) {
			listener.JniRevMessage(data, tag);
		}
	}
}
