/*
 * Adds user helpers on top of abstract accessors. getName picks a name by falling back from
 * nickname to display name, first name and last name. The language code stored in the preferences
 * is resolved case-insensitively into a Language constant that also yields a Locale.
 * getLanguageEnumOrDefault turns a missing or unknown code into English.
 */
package com.garmelia.model;

import android.text.TextUtils;

import com.garmelia.api.UserPreferences;

import java.util.Locale;

public abstract class UserBase extends BaseObject {

    public static final Language DEFAULT_LANGUAGE = Language.ENGLISH;

    public enum Language {
        ENGLISH("EN"),
        SPANISH("ES"),
        CHINESESIMP("ZH-rCN"),//chinese simplified
        CHINESETRAD("ZH-rTW"),// chinese traditional
        JAPANESE("JA");
        private final String type;

        Language(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        /**
         * ENGLISH, and the default branch, return Locale.US directly; every other constant builds
         * a locale from its language and country pair, e.g. JAPANESE gives ja_JP.
         */
        public Locale getLocale() {
            Locale locale;
            switch (this) {
                case ENGLISH:
                default:
                    return java.util.Locale.US;
                case SPANISH:
                    locale = new java.util.Locale("es","ES");
                    break;
                case CHINESESIMP:
                    locale = new java.util.Locale("zh","CN");
                    break;
                case CHINESETRAD:
                    locale = new java.util.Locale("zh","TW");
                    break;
                case JAPANESE:
                    locale = new java.util.Locale("ja","JP");
                    break;
            }
            return locale;
        }

        /**
         * Compares against each constant's type code ignoring case, so "es" and "ES" both give
         * SPANISH and "zh-rcn" gives CHINESESIMP. A null or unknown code gives null.
         */
        public static Language fromType(String type) {

            if (type == null)
                return null;

            for (Language language : Language.values()) {
                if (language.getType().equalsIgnoreCase(type))
                    return language;
            }

            return null;
        }

    }

    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getNickname();

    public abstract String getDisplayName();

    public abstract UserPreferences getPreferences();

    /**
     * An empty or null nickname falls through to the next source. The last name is returned as the
     * final fallback even when it is empty or null.
     */
    public String getName() {

        if (!TextUtils.isEmpty(getNickname()))
            return getNickname();

        if (!TextUtils.isEmpty(getDisplayName()))
            return getDisplayName();

        if (!TextUtils.isEmpty(getFirstName()))
            return getFirstName();

        return getLastName();

    }

    public String getLanguage(){
        if (getPreferences() != null) {
            return getPreferences().getLanguage();
        }else{
            return null;
        }
    }
    /**
     *
     * @return Null language if it was not set or wrong,
     */
    public Language getLanguageEnum(){
        String lang = getLanguage();
        if (lang != null){
            return Language.fromType(lang);
        }else{
            return null;
        }
    }
    /**
     * Null preferences, a missing code and an unrecognised code all end here as ENGLISH. For
     * example, "FR" makes fromType return null, so DEFAULT_LANGUAGE is used.
     */
    public Language getLanguageEnumOrDefault(){
        Language lang = getLanguageEnum();
        if (lang == null){
            return DEFAULT_LANGUAGE;
        }else{
            return lang;
        }
    }

}
