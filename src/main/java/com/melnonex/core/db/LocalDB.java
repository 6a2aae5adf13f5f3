/*
 * Holds column and table name constants for the word tables. Both nested classes carry the same
 * values, including the table name "enar".
 */
package com.melnonex.core.db;

public class LocalDB {


    /**
     * Word reads its cursor columns through these constants.
     */
    public static class TABLE_WORD_EN_AR {

        public static final String FAV = "fav";
        public static final String ID = "_id";
        public static final String NAME = "enar";
        public static final String LANG_FROM = "lang_from";
        public static final String LANG_TO = "lang_to";


    }

    public static class TABLE_WORD_AR_EN {

        public static final String FAV = "fav";
        public static final String ID = "_id";
        public static final String NAME = "enar";
        public static final String LANG_FROM = "lang_from";
        public static final String LANG_TO = "lang_to";

    }

}
