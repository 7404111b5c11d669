/*
 * Main screen: three web pages in a swipeable pager with a tab strip, a sliding indicator under
 * the tabs, and three logos that open HTML pages. onCreate wires everything: the adapter builds a
 * WebViewFragment per page, the TabLayout follows the pager, and page-scroll callbacks move the
 * indicator by tabWidth. tabWidth is set only after the TabLayout has a width. Edge-to-edge
 * drawing is on, so the tab bar and footer pad themselves from system bar insets. Back presses are
 * intercepted to ask before exiting.
 */
package com.calvadex.lekarPro

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.about.HtmlContent
import app.about.PageItem
import app.exit.AppExit
import app.webview.WebViewFragment
import com.google.android.material.tabs.TabLayout

class MainActivity : AppCompatActivity(R.layout.activity_main) {
    private var tabLayout: TabLayout? = null
    private var indicator: View? = null
    /**
     * Pixel width of one tab. It is written by updateIndicatorWidth and read in onPageScrolled,
     * and it is 0 until the posted update runs, so the indicator does not move before that.
     */
    private var tabWidth = 0
    /**
     * One listener serves all three logos; the clicked view's id decides which HTML is shown.
     */
    private val logoClickListener = View.OnClickListener { view -> onLogoClicked(view) }

    /**
     * Cancelable, so back or a tap outside closes the dialog without calling either button
     * handler.
     */
    private fun showExitDialog() {
        val ad = AlertDialog.Builder(this).create()
        ad.setTitle("Выйти из приложения?")
        ad.setCancelable(true)
        ad.setButton(
            DialogInterface.BUTTON_POSITIVE, "ДА"
        ) { dialog, which -> onExitConfirmed(dialog, which) }
        ad.setButton(
            DialogInterface.BUTTON_NEGATIVE, "НЕТ"
        ) { dialog, which -> onExitCancelled(dialog, which) }
        ad.show()
    }

    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        AppExit.exit()
    }

    private fun onExitCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Chooses the HTML that onLogoClicked passes to CustomTextActivity.
     */
    private fun getSourceForId(id: Int): String {
        if (id == R.id.LekarImage) {
            return HtmlContent.instance.aboutAppHtml
        } else if (id == R.id.CalvaDexImage) {
            return HtmlContent.instance.platformInfoHtml
        } else if (id == R.id.sgsImage) {
            return HtmlContent.instance.developerInfoHtml
        }
        // Any other id falls back to the platform info, the same page as CalvaDexImage.
        return HtmlContent.instance.platformInfoHtml
    }

    /**
     * List order is tab order. Titles are fixed, and URLs come from string resources.
     */
    private fun buildPages(): ArrayList<PageItem> {
        val pages = ArrayList<PageItem>()
        pages.add(
            PageItem(
                "ПРОТОКОЛЫ",
                getString(R.string.protocol_url)
            )
        )
        pages.add(PageItem("ЛЕКАРСТВА", getString(R.string.drugs_url)))
        pages.add(
            PageItem(
                "МАТЕРИАЛЫ",
                getString(R.string.material_url)
            )
        )
        return pages
    }

    private fun onLogoClicked(view: View) {
        val source = getSourceForId(view.id)
        val intent: Intent = CustomTextActivity.createIntent(this, source)
        startActivity(intent)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the others
     * stop at STARTED.
     */
    private inner class PagesAdapter(
        private val pages: ArrayList<PageItem>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragments: Array<Fragment?>

        private fun fragmentFor(page: PageItem): Fragment {
            return WebViewFragment.newInstance(page.url)
        }

        /**
         * Return the Fragment associated with a specified position.
         *
         * @param position
         */
        override fun getItem(position: Int): Fragment {
            var fragment = fragments[position]
            if (fragment == null) {
                fragment = fragmentFor(pages[position])
            }
            return fragment
        }

        /**
         * Return the number of views available.
         */
        override fun getCount(): Int {
            // The array is sized from pages in init, so the count always equals the number of
            // pages.
            return fragments.size
        }

        /**
         * This method may be called by the ViewPager to obtain a title string
         * to describe the specified page. This method may return null
         * indicating no title for this page. The default implementation returns
         * null.
         *
         * @param position The position of the title requested
         * @return A title for the requested page
         */
        override fun getPageTitle(position: Int): CharSequence? {
            // getOrNull turns an out-of-range position into a null title instead of throwing.
            val page = pages.getOrNull(position)
            return page?.title
        }

        init {
            fragments = arrayOfNulls(pages.size)
        }
    }

    /**
     * Only the bottom padding changes, set to the system bar bottom inset (the navigation bar).
     * Consuming the insets keeps them from reaching the footer's children.
     */
    private fun applyFooterInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            view.paddingTop,
            view.paddingRight,
            navigationBarsInsets.bottom
        )
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Splits the TabLayout width evenly with integer division. For example, 1080 px across 3 tabs
     * gives 360 px, which becomes the indicator width and the step for every page.
     */
    private fun updateIndicatorWidth(layout: TabLayout) {
        tabWidth = layout.width / layout.tabCount
        indicator?.let { view ->
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.width = tabWidth
            view.layoutParams = params
        }
    }

    /**
     * Top padding is the system bar top inset plus the padding from the layout. The insets are
     * returned unconsumed, so dispatch continues past the tab bar.
     */
    private fun applyTabBarInsets(paddingTop: Int, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            view.paddingLeft,
            statusBarInsets.top + paddingTop,
            view.paddingRight,
            view.paddingBottom
        )
        return insets
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // On API 21 to 25 the override configuration is dropped, so the activity keeps the base
        // configuration.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP..Build.VERSION_CODES.N_MR1) {
            return
        } else {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Включаем поддержку EdgeToEdge
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        indicator = findViewById(R.id.indicator)
        val pages = buildPages()
        val adapter = PagesAdapter(pages, supportFragmentManager)
        val container = findViewById<CustomViewPager>(R.id.container)
        // With three pages, a limit of 3 keeps every page alive once created, so switching tabs
        // does not rebuild a web page.
        container.setOffscreenPageLimit(3)
        container.setPagingEnabled(true)
        container.setAdapter(adapter)
        val tabLayout = findViewById<TabLayout>(R.id.tab)
        if (tabLayout != null) {
            tabLayout.setupWithViewPager(container)
            // Posted so it runs after the TabLayout has been laid out; before layout its width is
            // 0.
            tabLayout.post { updateIndicatorWidth(tabLayout) }
        }
        this.tabLayout = tabLayout

        container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Indicator offset follows the scroll fraction. For example, position 0, offset
                // 0.5 and tabWidth 360 give a 180 px left margin, halfway between the first and
                // second tab.
                val margin = ((position + positionOffset) * tabWidth).toInt()
                indicator?.let { view ->
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.leftMargin = margin
                    view.setLayoutParams(params)
                }
            }

            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        val calvaDexLogo = findViewById<ImageView>(R.id.CalvaDexImage)
        if (calvaDexLogo != null) {
            calvaDexLogo.setOnClickListener(logoClickListener)
        }
        val lekarLogo = findViewById<ImageView>(R.id.LekarImage)
        if (lekarLogo != null) {
            lekarLogo.setOnClickListener(logoClickListener)
        }
        val sgsLogo = findViewById<ImageView>(R.id.sgsImage)
        if (sgsLogo != null) {
            sgsLogo.setOnClickListener(logoClickListener)
        }

        // Настраиваем отступы для tabBar
        val tabBar = findViewById<FrameLayout>(R.id.tabBar)
        if (tabBar != null) {
            // Captured once, so repeated inset dispatches add the status bar inset to the layout
            // padding instead of to an already padded value.
            val initialPaddingTop = tabBar.paddingTop
            ViewCompat.setOnApplyWindowInsetsListener(
                tabBar
            ) { view: View, insets: WindowInsetsCompat ->
                applyTabBarInsets(initialPaddingTop, view, insets)
            }
        }
        
        // Настраиваем отступы для footer
        val footer = findViewById<FrameLayout>(R.id.footer)
        if (footer != null) {
            ViewCompat.setOnApplyWindowInsetsListener(
                footer
            ) { view: View, insets: WindowInsetsCompat ->
                applyFooterInsets(view, insets)
            }
        }

        // Handle back press using the OnBackPressedDispatcher API
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            // Because the callback is created enabled, every back press opens the exit dialog
            // instead of finishing the activity.
            override fun handleOnBackPressed() {
                showExitDialog()
            }
        }
        onBackPressedDispatcher.addCallback(onBackPressedCallback)
    }
}
