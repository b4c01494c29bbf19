// Stand-in for the Play Core tasks library (not the real library): makes completed Tasks for the
// review stand-in.
package com.google.android.play.core.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <ResultT> Task<ResultT> forResult(ResultT result) {
        return new Task<ResultT>(result, null);
    }
}
