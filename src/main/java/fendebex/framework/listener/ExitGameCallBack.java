package fendebex.framework.listener;

/**
 * The game's exit handler kept by FendeBexUser (setExitGameCallBack). This channel never calls it:
 * its exit goes through UserActionResultCode.kExitGame instead.
 */
public abstract class ExitGameCallBack {
}
