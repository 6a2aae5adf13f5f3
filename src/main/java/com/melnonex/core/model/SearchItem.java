/*
 * Carries one dictionary query into DictionaryDao.searchInDictionary: the text to match, the table
 * to search, the column to compare and the filter mode.
 */
package com.melnonex.core.model;

public class SearchItem {

    private String content;
    private String relatedTable;
    /**
     * 0 selects a substring LIKE match in searchInDictionary; any other value selects an exact
     * match.
     */
    private int filterMode;

    /**
     * This column name goes straight into the WHERE clause, so it must name a real column of
     * relatedTable.
     */
    private String queryFrom;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRelatedTable() {
        return relatedTable;
    }

    public void setRelatedTable(String relatedTable) {
        this.relatedTable = relatedTable;
    }

    public String getQueryFrom() {
        return queryFrom;
    }

    public void setQueryFrom(String queryFrom) {
        this.queryFrom = queryFrom;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public int getFilterMode() {
        return filterMode;
    }
}
