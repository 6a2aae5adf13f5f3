/*
 * Models one dictionary entry with source and target text, a row id, a favourite flag, a table
 * name and a mode. It can be built from a cursor row of a word table or from two strings. Equality
 * and hashing use only wordFrom, so two entries with the same source text count as equal in sets
 * and maps.
 */
package com.melnonex.core.model;

import android.database.Cursor;

import com.melnonex.core.db.LocalDB;

public class Word {

    private long id;
    private String relatedTable;
    private String wordFrom;
    private String wordTo;
    private boolean isFav;
    private int mode;


    /**
     * Reads _id, fav, lang_from and lang_to from the cursor's current row, and fav counts as true
     * only for the value 1. relatedTable stays null until setRelatedTable is called, and
     * DictionaryDao.updateWordAsFav uses it as the table name.
     */
    public Word(Cursor c) {
        this.id = c.getLong(c.getColumnIndex(LocalDB.TABLE_WORD_EN_AR.ID));
        this.isFav = c.getInt(c.getColumnIndex(LocalDB.TABLE_WORD_EN_AR.FAV)) == 1;
        this.wordFrom = c.getString(c.getColumnIndex(LocalDB.TABLE_WORD_EN_AR.LANG_FROM));
        this.wordTo = c.getString(c.getColumnIndex(LocalDB.TABLE_WORD_EN_AR.LANG_TO));
    }

    public Word(String wordFrom, String wordTo) {
        this.wordFrom = wordFrom;
        this.wordTo = wordTo;
    }

    public long getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getWordFrom() {
        return wordFrom;
    }

    public String getWordTo() {
        return wordTo;
    }

    public boolean isFav() {
        return isFav;
    }

    public void setFav(boolean fav) {
        isFav = fav;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setWordFrom(String wordFrom) {
        this.wordFrom = wordFrom;
    }

    public void setWordTo(String wordTo) {
        this.wordTo = wordTo;
    }

    public void setRelatedTable(String relatedTable) {
        this.relatedTable = relatedTable;
    }

    public String getRelatedTable() {
        return relatedTable;
    }

    /**
     * Compares the source text only; wordTo, id and table are ignored.
     */
    @Override
    public boolean equals(Object o) {
        return ((Word) o).getWordFrom().equals(this.wordFrom);
    }

    @Override
    public int hashCode() {
        return this.wordFrom.hashCode();
    }
}
