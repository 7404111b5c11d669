/*
 * Supplies three fixed HTML pages in Russian: a description of the app, a profile of the platform
 * behind it and a profile of its developer, for a view that renders HTML. One eagerly created
 * instance serves all three getters. None of them takes input or reads or writes state, so they
 * can be called in any order, any number of times and from any thread, and each returns the same
 * text every time.
 */
package app.about;

/**
 * Holds no mutable state. Its one field is the shared instance itself, and each getter returns
 * only a literal, so nothing has to be set up before a call.
 */
public final class HtmlContent {

    /**
     * Built once during class initialization. Because the constructor is private and the class is
     * final, no other code can create or subclass another instance, so callers reach the pages
     * through this one, as in HtmlContent.instance.getAboutAppHtml().
     */
    public static final HtmlContent instance = new HtmlContent();

    /**
     * Empty because there is nothing to initialize; its private access is what keeps the instance
     * field the sole way in.
     */
    private HtmlContent() {
    }

    /**
     * The whole body is a constant expression of string literals, so every call returns the same
     * interned String and builds nothing new. Each list item is indented with three &nbsp entities
     * before the dash, because HTML collapses ordinary spaces into one. The \" escapes put literal
     * quote marks into the output.
     */
    public final String getAboutAppHtml() {
        // The Cyrillic text and the © sign are written as raw characters rather than escapes, so
        // the compiler must read this source with the matching character encoding or the page
        // shows garbled text. Both mailto href values are unquoted, which HTML accepts only while
        // the value holds no spaces, quotes or angle brackets; an address containing one of those
        // would need quotes added, written as \" like the others here. Each link's visible text
        // starts with a space, which renders inside the link.
        return "<h1>О приложении \"Lekar Pro\" </h1>"
                + "<p>Бесплатное мобильное приложение для врачей \"Lekar Pro\" создано при сотрудничестве "
                + "компании ООО \"Северный Код\" и международной медицинской платформы Vitacore "
                + "(vitacore.example). <br>"
                + "Приложение содержит полную базу клинических протоколов диагностики и лечения Министерства"
                + " здравоохранения Республики Беларусь, а также справочник лекарственных средств и "
                + "информационно-справочные материалы для врачей."
                + "</p> "
                + "<p><b>Разделы приложения \"Lekar Pro\":</b></p>"
                + "<p>&nbsp&nbsp&nbsp- База клинических протоколов диагностики и лечения заболеваний Министерства здравоохранения РБ."
                + "<br>&nbsp&nbsp&nbsp- Раздел \"Лекарственные средства\". В нем представлены описания препаратов, зарегистрированных на территории Таможенного союза ЕАЭС, и инструкции к ним."
                + "<br>&nbsp&nbsp&nbsp- Раздел полезных материалов для врачей и пациентов (обзоры мировой медицинской периодики, статьи, памятки)."
                + "<br> <br>"
                + "<p><b>Интерфейс мобильного приложения позволяет:</b></p>"
                + "<p>&nbsp&nbsp&nbsp- Быстро найти нужный клинический протокол: по названию, коду МКБ, году одобрения, разделу медицины"
                + "<br>&nbsp&nbsp&nbsp- Отправить протокол на электронную почту"
                + "<br>&nbsp&nbsp&nbsp- Получить информацию о лекарственных средствах: дозировка, показания, противопоказания и др."
                + "<br>&nbsp&nbsp&nbsp- Просматривать статьи и материалы медицинской тематики</p>"
                + "<p>Клинические протоколы диагностики и лечения Министерства здравоохранения Республики Беларусь - это нормативные стандарты, регламентирующие диагностику и лечение заболеваний. Данные протоколы рекомендованы к исполнению государственными и частными медицинскими учреждениями при оказании медицинской помощи населению.</p>"
                + "<p><b><a href=mailto:info@severny-kod.example> info@severny-kod.example</a> &nbsp&nbsp&nbsp <a href=mailto:contact@vitacore.example>contact@vitacore.example</a> </b></p>"
                + "<br>© 2023 Vitacore®"
                ;
    }

    /**
     * This uses the same indent pattern as the first page. Some items have extra plain spaces
     * after the &nbsp entities, but rendered HTML folds those into a single space, so those items
     * shift by one space width at most.
     */
    public final String getPlatformInfoHtml() {
        // Each project block is a bold heading followed by its items, and every item starts with
        // <br> so it sits on its own line inside the paragraph. Adding an item means adding one
        // more concatenated literal of that shape before the block's closing </p>. Since the
        // method takes no parameters, any change to this page is an edit to these literals.
        return "<h1>Vitacore</h1>"
                + "<p>Компания Vitacore (\"Витакор\") - разработчик программного обеспечения для автоматизации бизнес-процессов и управленческих функций, а также мобильных и веб-приложений для медицины. "
                + "<br>Компания работает на рынке информационных систем с 2001 года. В 2013 году запущена международная медицинская платформа Vitacore.example.<br>Головной офис компании расположен в г.Алматы, Казахстан. Компания имеет представительства и партнеров в России, Белоруси, Узбекистане."
                + "</p>"
                + "<p>"
                + "<b>Проекты платформы Vitacore</b>"
                + "<br><br>"
                + "<p><b>Облачная система автоматизации клиник (МИС) – \"Электронная клиника Vitacore\": </b>"
                + "<br>&nbsp&nbsp&nbsp-  Регистрация пациентов: заведение и поиск медицинских карт"
                + "<br>&nbsp&nbsp&nbsp-  Электронная очередь"
                + "<br>&nbsp&nbsp&nbsp-  Запись на прием: управление расписанием приемов в режиме онлайн"
                + "<br>&nbsp&nbsp&nbsp-  Заполнение медицинской документации: электронные медицинские карты пациентов"
                + "<br>&nbsp&nbsp&nbsp-  Ведение пациентов в стационаре"
                + "<br>&nbsp&nbsp&nbsp-  Работа кассы: учет финансов и услуг"
                + "<br>&nbsp&nbsp&nbsp-  Страхование: создание договоров страхования, учет лимитов"
                + "<br>&nbsp&nbsp&nbsp    -  Формирование экономической и статистической отчетности"
                + "<br>&nbsp&nbsp&nbsp    -  Маркетинг: коммуникации с пациентом, рассылки, анкетирование, отчеты"
                + "<br>"
                + "</p>"
                + "<p>"
                + "<b>Сервис поиска врача и клиники (Казахстан, Узбекистан, Россия):</b>"
                + "<br>&nbsp&nbsp&nbsp    -  Быстрый поиск клиники, врача, медицинской услуги для пациентов"
                + "<br>&nbsp&nbsp&nbsp    -  Онлайн запись на прием в клинику"
                + "<br>&nbsp&nbsp&nbsp    -  Медицинский туризм – поиск клиники для лечения за рубежом"
                + "<br>"
                + "</p>"
                + "<p>"
                + "<b>Справочный раздел для врачей и пациентов:</b>"
                + "<br>&nbsp&nbsp&nbsp    -  Электронная база клинических протоколов и рекомендаций Казахстана, России, Белоруси. Включает официальные стандарты диагностики и лечения, разработанные министерствами здравоохранения и профильными медицинскими ассоциациями"
                + "<br>&nbsp&nbsp&nbsp    -  Электронный справочник заболеваний: обзорные статьи по диагностике и лечению"
                + "<br>&nbsp&nbsp&nbsp    -  Электронный справочник лекарственных средств"
                + "<br>&nbsp&nbsp&nbsp    -  Электронный справочник лабораторных показателей "
                + "<br>&nbsp&nbsp&nbsp    -  Обзоры актуальной мировой медицинской периодики, подготовленные собственной медицинской редакцией Vitacore"
                + "<br>&nbsp&nbsp&nbsp    -  Новости здравоохранения СНГ"
                + "</p>"
                ;
    }

    /**
     * This page is only three paragraphs, with no lists, so it has no &nbsp indents to keep
     * aligned with the other pages.
     */
    public final String getDeveloperInfoHtml() {
        return "<h1>Северный Код</h1>"
                + "<p>ООО \"Северный Код\" работает на рынке информационных технологий Республики Беларусь с 2002 года. За время работы компании сформировались отраслевые компетенции в области разработки информационных систем для здравоохранения. </p>"
                + "<p>Компанией реализованы проекты для таких крупных медицинских центров, как больница \"Рассвет\", госпиталь \"Зенит\", лечебница \"Орион\", диспансер \"Вега\" и другие.</p>"
                + "<p>Компания является резидентом Парка высоких технологий Республики Беларусь с 2011 г.</p>"
                ;
    }
}
