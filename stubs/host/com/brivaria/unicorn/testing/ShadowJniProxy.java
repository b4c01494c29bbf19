// Host-side stand-in (not project code): part of the game engine stand-in. Gives JniProxy's native
// methods (the engine's side of login/logout) Java bodies that ShadowGameJNILib records.
package com.brivaria.unicorn.testing;

import com.dorrolin.shihun.game.JniProxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Only the natives are shadowed; every other JniProxy method runs its own code. */
@Implements(JniProxy.class)
public class ShadowJniProxy {
    @Implementation protected static void nativeOnLogined(int state) { ShadowGameJNILib.record("nativeOnLogined", state); }
    @Implementation protected static void nativeOnGuestRegistered(int status) { ShadowGameJNILib.record("nativeOnGuestRegistered", status); }
    @Implementation protected static void nativeOnLogout() { ShadowGameJNILib.record("nativeOnLogout"); }
    @Implementation protected static void nativeOnRealName() { ShadowGameJNILib.record("nativeOnRealName"); }
    @Implementation protected static void nativeSetMAC(String mac) { ShadowGameJNILib.record("nativeSetMAC", mac); }
}
