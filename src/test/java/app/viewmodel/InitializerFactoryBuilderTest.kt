/*
 * Drives InitializerFactoryBuilder through a real ViewModelProvider: each class added with
 * addInitializer is made by its own lambda from the provider's extras, and a factory from build()
 * knows only the classes added before that call.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class InitializerFactoryBuilderTest {
    class Named(val key: String?) : ViewModel()
    class Counter(val start: Int) : ViewModel()
    class Later : ViewModel()

    @Test
    fun providerGetsEachAddedViewModelFromItsInitializerAndExtras() {
        val builder = InitializerFactoryBuilder()
        builder.addInitializer(Named::class) { Named(it[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY]) }
        builder.addInitializer(Counter::class) { Counter(7) }
        val provider = ViewModelProvider(ViewModelStore(), builder.build())

        /**
         * The provider puts the key "first" into the extras under VIEW_MODEL_KEY, so Named
         * receives it.
         */
        assertEquals("first", provider["first", Named::class.java].key)
        assertEquals(7, provider[Counter::class.java].start)
    }

    @Test
    fun classNotAddedToTheFactoryThrows() {
        val builder = InitializerFactoryBuilder()
        builder.addInitializer(Counter::class) { Counter(1) }
        // Built with Counter only; adding Later afterwards must not reach this factory.
        val earlier = builder.build()
        builder.addInitializer(Later::class) { Later() }

        val error = assertThrows(IllegalArgumentException::class.java) {
            ViewModelProvider(ViewModelStore(), earlier)[Later::class.java]
        }
        assertTrue(error.message!!.contains(Later::class.java.name))
        // A factory built after both additions does make Later.
        assertTrue(ViewModelProvider(ViewModelStore(), builder.build())[Later::class.java] is Later)
    }
}
