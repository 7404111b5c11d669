package app.about

/**
 * One tab of the main screen: its title and the page that it loads.
 */
class PageItem(val title: String, val url: String)
