// Host-side stand-in (not project code): the end of the app's process. On a device System.exit ends
// the app; under tests it would end the test JVM. While a test has armed the trap, System.exit throws
// SecurityException("System.exit(status)") on the calling thread instead. Kept outside the
// instrumented packages: Robolectric must not rewrite a SecurityManager's methods.
package com.brivaria.unicorn.testing;

import java.security.Permission;

public final class ExitTrap extends SecurityManager {

    public static void arm() {
        System.setSecurityManager(new ExitTrap());
    }

    public static void disarm() {
        System.setSecurityManager(null);
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("System.exit(" + status + ")");
    }
}
