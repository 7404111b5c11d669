/*
 * Shows the splash layout for three seconds, then opens MainActivity and closes itself. A
 * coroutine started in onCreate does the wait and the hand-off. onDestroy cancels it through
 * startJob, so a splash destroyed before the delay ends never starts the next screen.
 */
package com.calvadex.lekarPro

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FirstScreen : AppCompatActivity(R.layout.splash_screen) {

override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    
    // Включаем поддержку EdgeToEdge
    WindowCompat.setDecorFitsSystemWindows(window, false)
    
    // Используем корутину для задержки
    // Сохраняем ссылку на Job для возможности отмены
    startJob = MainScope().launch {
        // MainScope runs on the main dispatcher, so this suspends without blocking the UI thread;
        // 3000 ms is the whole splash time.
        delay(3000)
        
        val intent = Intent(this@FirstScreen, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so back from MainActivity does not
        // return here.
        finish()
    }
    
    // Настраиваем отступы для корневого view
    findViewById<ConstraintLayout>(R.id.root_view)?.let { rootView ->
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                view.paddingLeft,
                insets.top,
                view.paddingRight,
                insets.bottom
            )
            // Consuming the insets stops them from being passed on to child views.
            WindowInsetsCompat.CONSUMED
        }
    }
    
}

override fun onDestroy() {
    // Отменяем корутину при уничтожении активности
    startJob?.cancel()
    super.onDestroy()
}

/**
 * Stays null until onCreate launches the coroutine; the safe call in onDestroy covers that case.
 */
private var startJob: Job? = null

}
