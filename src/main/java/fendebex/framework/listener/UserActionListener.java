package fendebex.framework.listener;

import java.util.HashMap;

import fendebex.framework.enumtype.UserActionResultCode;

/**
 * Receives the results of the user plugin (login, logout, exit...).
 */
public abstract class UserActionListener {
    public abstract void onUserActionResult(UserActionResultCode ret, String msg, HashMap<String, String> info);
}
