package com.selvario.client.android.app.common.module;

import java.util.Locale;

/**
 * Module providing a fallback locale for translations
 */
public interface FallbackTranslationModule extends SelvarioModule {
    /**
     * @return the fallback locale
     */
    Locale getFallbackLocale();
}
