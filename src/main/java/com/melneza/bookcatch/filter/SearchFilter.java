/*
 * Removes, in place, each search result in a list that any rule matches. A rule (SearchFilterItem)
 * has an optional name pattern and an optional author pattern. The rules come from the constructor
 * or from a JSON array of objects with "name" and "author" keys. match needs every pattern a rule
 * sets to fit, and doTextMatch does each regex test.
 */
package com.melneza.bookcatch.filter;

import com.melneza.bookcatch.fennelin.vo.FennelinSearchResult;
import com.melneza.bookcatch.vo.SearchResult;
import com.melneza.common.utils.JsonUtils;
import com.melneza.common.utils.Lists;
import com.melneza.common.utils.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFilter {
    private final String UUID = "6e3fea48726147cbb948c15cb51b957b";
    /** 搜索过滤器 */
    private List<SearchFilterItem> filters;

    public SearchFilter(List<SearchFilterItem> filters){
        this.filters = filters;
    }

    public SearchFilter(String json){
        loadFromJson(json);
    }

    // a pattern that also matches the random UUID is treated as too broad and never matches
    private boolean doTextMatch(String regex, String text) {
        // Pattern.matches must cover the whole text, so "但是" alone does not match "但是反倒是". A null
        // or empty text never matches. An invalid regex throws PatternSyntaxException.
        return !Strings.isNullOrEmpty(text) && Pattern.matches(regex, text) && !Pattern.matches(regex, UUID);
    }

    /**
     * Returns true even for a null or empty array, which leaves filters null. Exceptions are
     * caught and printed, so construction never fails. filters may then be null or hold the
     * entries read before the error.
     */
    private boolean loadFromJson(String json){
        boolean ret = false;
        if (!Strings.isNullOrEmpty(json)) {
            try {
                JSONArray jsonArray = JsonUtils.toArrayObj(json);
                if (jsonArray != null && jsonArray.length() > 0) {
                    filters = Lists.newArrayList();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = JsonUtils.getJSONObject(jsonArray, i);
                        if (jsonObj != null) {
                            filters.add(new SearchFilterItem(JsonUtils.getString(jsonObj, "name"), JsonUtils.getString(jsonObj, "author")));
                        }
                    }
                }
                ret = true;
            } catch (Exception e){
                e.printStackTrace();
                System.err.println("搜索过滤器初始化失败!");
            }
        }
        return ret;
    }

    /**
     * Demo: item1 matches "但是.*". item2 survives because ".*" also matches the probe string and
     * its author is not "哈哈". item3 matches the author "哈哈". The second print shows one result
     * left.
     */
    public static void main(String[] args) {
        ArrayList<SearchFilterItem> filters = Lists.newArrayList(new SearchFilterItem(".*", "牛牛"), new SearchFilterItem(null, "哈哈"), new SearchFilterItem("但是.*", null));
        SearchFilter searchFilter = new SearchFilter(filters);

        SearchResult item1 = new FennelinSearchResult();
        item1.setBookName("但是反倒是");
        SearchResult item2 = new FennelinSearchResult();
        item2.setBookName("我");
        item2.setAuthor("牛牛");
        SearchResult item3 = new FennelinSearchResult();
        item3.setBookName("高峰会突然");
        item3.setAuthor("哈哈");

        ArrayList<SearchResult> searchResults = Lists.newArrayList(item1, item2, item3);

        System.out.println(searchResults.size() + ":" + searchResults.toString());
        searchFilter.doFilter(searchResults);
        System.out.println(searchResults.size() + ":" + searchResults);
    }

    private boolean match(SearchResult searchResult, SearchFilterItem filterItem){
        boolean ret = true;
        String name = filterItem.getName();
        if (!Strings.isNullOrEmpty(name)) {
            ret &= doTextMatch(name, searchResult.getBookName());
        }

        String author = filterItem.getAuthor();
        if (!Strings.isNullOrEmpty(author)) {
            ret &= doTextMatch(author, searchResult.getAuthor());
        }

        // A rule with neither pattern would keep ret true and remove every result, so such a rule
        // is made to match nothing.
        return Strings.isNullOrEmpty(name) && Strings.isNullOrEmpty(author) ? false : ret;
    }

    public void doFilter(List<SearchResult> searchResults){
        if (!Lists.isNullOrEmpty(searchResults) && !Lists.isNullOrEmpty(filters)) {
            Iterator<SearchResult> iterator = searchResults.iterator();
            while (iterator.hasNext()){
                SearchResult searchResult = iterator.next();
                for (SearchFilterItem filterItem : filters) {
                    if (match(searchResult, filterItem)) {
                        // Removing through the iterator avoids ConcurrentModificationException,
                        // and the list must support removal. break is needed because a second
                        // remove on the same element throws IllegalStateException.
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }
}
