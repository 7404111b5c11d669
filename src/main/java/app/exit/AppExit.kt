package app.exit

import android.os.Process

object AppExit {

    /**
     * Ends the app's process. killProcess is used instead of System.exit, which would not let the
     * framework record the app's end.
     */
    fun exit() {
        Process.killProcess(Process.myPid())
    }
}
