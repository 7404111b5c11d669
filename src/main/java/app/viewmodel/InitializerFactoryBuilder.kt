/*
 * Collects ViewModel initializers, keyed by their Java class and kept in the order added, and
 * turns them into one InitializerViewModelFactory on build. Each build copies the current list
 * into a fresh array.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class InitializerFactoryBuilder {

    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (CreationExtras) -> T) {
        initializers += ViewModelInitializer(clazz.java, initializer)
    }

    fun build(): ViewModelProvider.Factory {
        return InitializerViewModelFactory(*initializers.toTypedArray())
    }
}
