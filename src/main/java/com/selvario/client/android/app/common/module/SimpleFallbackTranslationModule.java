/*
 * Holds a fallback locale, either given directly or derived from a language code.
 */
package com.selvario.client.android.app.common.module;

import android.content.Context;

import com.selvario.client.android.app.common.utils.VersionUtils;

import java.util.Locale;

/**
 * Simple reference implementation for {@link FallbackTranslationModule }
 */
public class SimpleFallbackTranslationModule implements FallbackTranslationModule {
    private Locale locale = null;

    public SimpleFallbackTranslationModule(String language){
        // When isAndroid5 is false, the first available locale whose language equals the code is
        // taken, so "en" may yield an English locale with a country, while "EN" matches none and
        // leaves null. Otherwise Locale.forLanguageTag builds the locale directly.
        if (! VersionUtils.isAndroid5()) {
            for (Locale locale : Locale.getAvailableLocales()) {
                if (language.equals(locale.getLanguage())) {
                    this.locale = locale;
                    break;
                }
            }
        } else{
            this.locale = Locale.forLanguageTag(language);
        }
    }

    public SimpleFallbackTranslationModule(Locale locale){
        this.locale = locale;
    }

    @Override
    public Locale getFallbackLocale() {
        return locale;
    }

    @Override
    public String getId() {
        return "SimpleFallbackTranslationModule";
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }
}
