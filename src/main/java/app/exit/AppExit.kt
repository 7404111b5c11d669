package app.exit

import android.os.Process

object AppExit {

    /**
     * Ends the app's own process through Android's Process.killProcess.
     */
    fun exit() {
        Process.killProcess(Process.myPid())
    }
}
