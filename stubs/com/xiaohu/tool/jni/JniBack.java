// Stand-in for the JNI bridge's listener type: what the game's messages are handed to.
package com.xiaohu.tool.jni;

public interface JniBack {
	void JniRevMessage(String data, int tag);
}
