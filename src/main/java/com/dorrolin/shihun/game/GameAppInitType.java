package com.dorrolin.shihun.game;

/**
 * What GameApp does after initializeSDK returns.
 */
public enum GameAppInitType {
	// GameApp calls initializeApplication itself, at once
	INIT_DIRECTLY,
	// GameApp waits: the SDK's init result calls initializeApplication
	INIT_AFTER_SDK,
}
